package server;

import com.common.util.CryptoUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The replacement server's task endpoints: the task lists (act=tasklist, utasklist), a task's state
 * and page (act=gettask, taskdetail), claims (Core's addutask), the task APKs (with ranges), the
 * trial report (Core's posttup) and the screenshots (act=getIncPic, the multipart act=uploadimg,
 * Core's uploadpic). Each task has one step: a trial of some seconds, or screenshots to upload
 * after the sample pictures (served here). A claimed task's status: 1 in progress, 2 rejected,
 * 3 in review, 4 done, 5 timed out.
 */
final class TaskApi {

	/** A task from seed.json; apk (a file under /taskapk/) or page is what the user opens. */
	static final class Task {
		int id;
		String name;
		String money;
		int typeId;
		String typeName;
		int remain;
		int hours;
		String introduce;
		String packageName = "";
		String apk;
		byte[] apkBytes;
		String page;
		String step;
		int trial;
		List<String> samples = new ArrayList<>();
	}

	/** An account's claim of a task; tupId names its step's process, uploads its screenshots. */
	static final class UserTask {
		int utId;
		int tupId;
		AccountApi.Account account;
		Task task;
		long createTime;
		long deadline;
		int status = 1;
		String rejectMsg = "";
		int credited;
		final List<String> uploads = new ArrayList<>();
	}

	private static final String[] STATUS_TEXT = {"", "In progress", "Rejected", "In review", "Done", "Timed out"};
	private static final int[] BUTTON_COLOR = {4, 1, 3, 2, 4, 4};

	private final ReplacementServer server;
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private final List<UserTask> userTasks = new ArrayList<>();
	/** Stored screenshots by URL, with the account that sent them. */
	private final Map<String, AccountApi.Account> pictures = new LinkedHashMap<>();
	private int lastId = 100;

	@SuppressWarnings("unchecked")
	TaskApi(ReplacementServer server) {
		this.server = server;
		for (Map<String, Object> row : (List<Map<String, Object>>) server.seed.get("tasks")) {
			Task t = new Task();
			t.id = (Integer) row.get("id");
			t.name = (String) row.get("name");
			t.money = (String) row.get("money");
			t.typeId = (Integer) row.get("typeId");
			t.typeName = (String) row.get("typeName");
			t.remain = (Integer) row.get("remain");
			t.hours = (Integer) row.get("hours");
			t.introduce = (String) row.get("introduce");
			t.page = (String) row.get("page");
			t.step = (String) row.get("step");
			if (row.containsKey("trial")) {
				t.trial = (Integer) row.get("trial");
			}
			if (row.containsKey("samples")) {
				t.samples = (List<String>) row.get("samples");
				for (String sample : t.samples) {
					GoodsApi.picture(server, sample);
				}
			}
			if (row.containsKey("apk")) {
				t.packageName = (String) row.get("packageName");
				t.apk = (String) row.get("apk");
				t.apkBytes = apkBytes(t.packageName, (Integer) row.get("apkSize"));
				server.on("/taskapk/" + t.apk, request -> apk(t, request));
			}
			tasks.put(t.id, t);
		}
		for (Map<String, Object> row : (List<Map<String, Object>>) server.seed.get("userTasks")) {
			UserTask ut = claim(server.accounts.find((String) row.get("account")), tasks.get(row.get("task")),
					System.currentTimeMillis() - (Integer) row.get("hoursAgo") * 3600000L);
			ut.status = (Integer) row.get("status");
			ut.rejectMsg = (String) row.get("rejectMsg");
		}
		server.on("/taskapi?act=tasklist", this::taskList);
		server.on("/taskapi?act=utasklist", this::userTaskList);
		server.on("/taskapi?act=gettask", this::getTask);
		server.on("/taskapi?act=taskdetail", this::taskPage);
		server.on("core:/taskapi?act=addutask", this::addUserTask);
		server.on("core:/taskapi?act=posttup", this::trialDone);
		server.on("/taskapi?act=getIncPic", this::stepPictures);
		server.on("/taskapi?act=uploadimg", this::storePictures);
		server.on("core:/taskapi?act=uploadpic", this::submitPictures);
	}

	/** act=tasklist {account (DES), pwd, userkey, page, pagesize}: the tasks the account has not claimed. */
	private Object taskList(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		List<Object> rows = new ArrayList<>();
		for (Task t : tasks.values()) {
			if (latest(account, t) == null) {
				Map<String, Object> row = taskRow(t);
				row.put("statusMsg", t.remain > 0 ? "Claim" : "None left");
				row.put("status", t.remain > 0 ? 1 : 0);
				row.put("taskStatus", t.remain > 0 ? 1 : 0);
				row.put("packageName", t.packageName);
				rows.add(row);
			}
		}
		return page(rows, request);
	}

	/** act=utasklist {account (DES), pwd, userkey, page, pagesize}: the account's claims, newest first. */
	private Object userTaskList(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		List<Object> rows = new ArrayList<>();
		for (int i = userTasks.size() - 1; i >= 0; i--) {
			UserTask ut = userTasks.get(i);
			if (ut.account == account) {
				int status = status(ut);
				Map<String, Object> row = taskRow(ut.task);
				row.put("utId", ut.utId);
				row.put("createTime", ut.createTime);
				row.put("deadLine", ut.deadline);
				row.put("serverTime", System.currentTimeMillis());
				row.put("limitTime", ut.task.hours);
				row.put("displayTime", status <= 2 ? 1 : 0);
				row.put("status", status);
				row.put("statusMsg", STATUS_TEXT[status]);
				row.put("btnColor", BUTTON_COLOR[status]);
				row.put("rejectMsg", ut.rejectMsg);
				row.put("rejectMsgDisPlay", status == 2);
				row.put("toDetail", status != 5);
				row.put("tumoney", String.valueOf(ut.credited));
				row.put("tumoneyDisplay", status == 4);
				row.put("moneyDisplay", status != 4);
				rows.add(row);
			}
		}
		return page(rows, request);
	}

	/**
	 * act=gettask {taskid, usertaskid, account (DES), useKey}: the task as this account sees it;
	 * tupId 0 while it is not claimed.
	 */
	private Object getTask(ReplacementServer.Request request) {
		AccountApi.Account account = session(request, "useKey");
		Task t = tasks.get(number(request.get("taskid")));
		if (account == null) {
			return AccountApi.msg("-10");
		} else if (t == null) {
			return AccountApi.msg("-1");
		}
		UserTask ut = find(account, t, number(request.get("usertaskid")));
		int status = ut == null ? 0 : status(ut);
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("uppic", t.samples.isEmpty() ? 0 : 1);
		reply.put("stepname", t.step);
		reply.put("taskstatus", status);
		reply.put("apkurl", url(t));
		reply.put("packagename", t.packageName);
		reply.put("size", t.apk == null ? "0" : String.format(Locale.ROOT, "%.2f", t.apkBytes.length / 1048576.0));
		reply.put("tupId", ut == null ? 0 : ut.tupId);
		reply.put("exTime", t.trial);
		reply.put("audit", t.samples.isEmpty() ? 0 : 1);
		reply.put("remain", t.remain);
		reply.put("isover", t.remain > 0 ? 0 : 1);
		reply.put("alex", ut != null && status != 1 ? -2 : 0);
		reply.put("taskuserstatus", status);
		reply.put("rejectMsg", ut == null ? "" : ut.rejectMsg);
		return reply;
	}

	/**
	 * act=taskdetail {taskid, usertaskid, account}: the task's page. A claim whose step wants
	 * screenshots links to the upload screen through the app's bridge (__a__.toUPA).
	 */
	private Object taskPage(ReplacementServer.Request request) {
		Task t = tasks.get(number(request.get("taskid")));
		if (t == null) {
			return new ReplacementServer.Reply("text/html; charset=utf-8",
					"<html><body>No such task.</body></html>".getBytes(StandardCharsets.UTF_8));
		}
		AccountApi.Account account = server.accounts.find(request.get("account"));
		UserTask ut = account == null ? null : find(account, t, number(request.get("usertaskid")));
		StringBuilder html = new StringBuilder("<html><body><h1>").append(t.name).append("</h1><p>")
				.append(t.introduce).append("</p><p>Reward: ").append(t.money).append(" points</p><p>Step: ")
				.append(t.step).append("</p>");
		if (ut != null) {
			html.append("<p>").append(STATUS_TEXT[status(ut)]).append("</p>");
			if (!t.samples.isEmpty() && status(ut) <= 2) {
				html.append("<a href=\"javascript:__a__.toUPA('").append(account.phone).append("','")
						.append(ut.utId).append("','").append(t.id).append("','").append(ut.tupId)
						.append("')\">Upload screenshots</a>");
			}
		}
		html.append("</body></html>");
		return new ReplacementServer.Reply("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Core.addutask {account, pwd, userkey, taskid}: "2" with usertaskid and url (the APK or the
	 * page); "-2" with msgText when the task is unknown, claimed already or has no places left.
	 */
	private Object addUserTask(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		Task t = tasks.get(number(request.get("taskid")));
		if (account == null) {
			return AccountApi.msg("-10");
		}
		String refused = t == null ? "No such task."
				: latest(account, t) != null && status(latest(account, t)) != 5 ? "You have claimed this task already."
				: t.remain <= 0 ? "No places are left." : null;
		if (refused != null) {
			Map<String, Object> reply = AccountApi.msg("-2");
			reply.put("msgText", refused);
			return reply;
		}
		t.remain--;
		UserTask ut = claim(account, t, System.currentTimeMillis());
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("msgText", "Claimed.");
		reply.put("url", url(t));
		reply.put("usertaskid", ut.utId);
		return reply;
	}

	/** A task's APK, whole or the Range asked for (206), as FileDownloader resumes. */
	private Object apk(Task t, ReplacementServer.Request request) {
		String range = request.headers.getFirst("Range");
		server.log("APK " + t.apk + " " + (range == null ? "whole" : range));
		if (range == null) {
			return new ReplacementServer.Reply("application/vnd.android.package-archive", t.apkBytes);
		}
		String[] bounds = range.substring(range.indexOf('=') + 1).split("-");
		int from = Integer.parseInt(bounds[0].trim());
		int to = bounds.length > 1 ? Math.min(Integer.parseInt(bounds[1].trim()), t.apkBytes.length - 1)
				: t.apkBytes.length - 1;
		ReplacementServer.Reply reply = new ReplacementServer.Reply("application/vnd.android.package-archive",
				from <= to ? Arrays.copyOfRange(t.apkBytes, from, to + 1) : new byte[0]);
		reply.status = from <= to ? 206 : 416;
		reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + t.apkBytes.length);
		return reply;
	}

	/**
	 * Core.posttup {account, pwd, userkey, taskId, taskUserProcessId}: the trial of a claim in
	 * progress is over; the claim is done and its reward credited. "-1" for anything else.
	 */
	private Object trialDone(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		Task t = tasks.get(number(request.get("taskId")));
		UserTask ut = t == null ? null : latest(account, t);
		if (ut == null || t.trial == 0 || status(ut) != 1 || ut.tupId != number(request.get("taskUserProcessId"))) {
			return AccountApi.msg("-1");
		}
		ut.status = 4;
		ut.credited = Integer.parseInt(t.money);
		account.add("task", ut.credited);
		server.log("task " + t.id + " trial done by " + account.phone + ", " + ut.credited + " points");
		return AccountApi.msg("2");
	}

	/**
	 * act=getIncPic {account (DES), useKey, taskid (DES), tupId (DES)}: the step's sample pictures
	 * (data) and the screenshots sent for it with their audit state (dataud: 1 waiting, 2 rejected).
	 */
	private Object stepPictures(ReplacementServer.Request request) {
		AccountApi.Account account = session(request, "useKey");
		if (account == null) {
			return AccountApi.msg("-10");
		}
		Task t = tasks.get(number(request.des("taskid")));
		UserTask ut = t == null ? null : latest(account, t);
		if (ut == null || ut.tupId != number(request.des("tupId"))) {
			return AccountApi.msg("-1");
		}
		String uuid = "t" + t.id;
		Map<String, Object> step = new LinkedHashMap<>();
		step.put("tpuuid", CryptoUtil.encrypt(uuid));
		step.put("introSize", String.valueOf(t.samples.size()));
		step.put("sname", t.step);
		for (int i = 0; i < t.samples.size(); i++) {
			step.put("pic_" + uuid + "_" + (i + 1), t.samples.get(i));
		}
		List<Object> sent = new ArrayList<>();
		int status = status(ut);
		if (status == 2 || status == 3 || (status == 4 && !ut.uploads.isEmpty())) {
			Map<String, Object> audit = new LinkedHashMap<>();
			audit.put("tpuuid", CryptoUtil.encrypt(uuid));
			audit.put("audstatus", CryptoUtil.encrypt(status == 2 ? "2" : "1"));
			audit.put("audsize", String.valueOf(ut.uploads.size()));
			for (int i = 0; i < ut.uploads.size() && i < 5; i++) {
				audit.put("url" + (i + 1), ut.uploads.get(i));
			}
			sent.add(audit);
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("data", Collections.singletonList(step));
		reply.put("dataud", sent);
		return reply;
	}

	/**
	 * act=uploadimg, a multipart form {userKey, account (DES), file...}: stores each file and
	 * answers their URLs, one a line; each name is the DES of the sent name's stem, the time (13
	 * digits) and its extension, as UploadHandler reads it back. 403 without a session.
	 */
	private Object storePictures(ReplacementServer.Request request) {
		AccountApi.Account account = session(request, "userKey");
		if (account == null || request.files.isEmpty()) {
			ReplacementServer.Reply refused = new ReplacementServer.Reply("text/plain", new byte[0]);
			refused.status = 403;
			return refused;
		}
		StringBuilder urls = new StringBuilder();
		for (ReplacementServer.Part file : request.files) {
			int dot = file.filename.indexOf('.');
			String name = CryptoUtil.encrypt(file.filename.substring(0, dot))
					+ String.format("%013d", System.currentTimeMillis()) + file.filename.substring(dot);
			ReplacementServer.Reply image = new ReplacementServer.Reply("image/jpeg", file.data);
			server.on("/upload/" + name, r -> image);
			server.on("/upload/" + name.replace(".", "_s."), r -> image);
			String url = "http://" + request.host + "/upload/" + name;
			pictures.put(url, account);
			urls.append(urls.length() == 0 ? "" : "\n").append(url);
		}
		return new ReplacementServer.Reply("text/plain; charset=utf-8", urls.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Core.uploadpic {account, userkey, taskid, tpids, pic_<step>_<n>: URL}: the account's stored
	 * screenshots for the step of a claim in progress or rejected go to review ("2"); "-1" when no
	 * screenshot of its own is named or the claim can't take them.
	 */
	private Object submitPictures(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		Task t = tasks.get(number(request.get("taskid")));
		UserTask ut = t == null ? null : latest(account, t);
		List<String> sent = new ArrayList<>();
		for (Map.Entry<String, String> e : request.params.entrySet()) {
			if (e.getKey().startsWith("pic_t" + (t == null ? "" : t.id) + "_") && pictures.get(e.getValue()) == account) {
				sent.add(e.getValue());
			}
		}
		if (ut == null || t.samples.isEmpty() || status(ut) > 2 || sent.isEmpty()) {
			return AccountApi.msg("-1");
		}
		ut.uploads.clear();
		ut.uploads.addAll(sent);
		ut.status = 3;
		ut.rejectMsg = "";
		server.log("task " + t.id + " screenshots from " + account.phone + " in review: " + sent.size());
		return AccountApi.msg("2");
	}

	private UserTask claim(AccountApi.Account account, Task t, long at) {
		UserTask ut = new UserTask();
		ut.utId = ++lastId;
		ut.tupId = ++lastId;
		ut.account = account;
		ut.task = t;
		ut.createTime = at;
		ut.deadline = at + t.hours * 3600000L;
		userTasks.add(ut);
		return ut;
	}

	/** The status now: a claim in progress or rejected past its deadline has timed out. */
	private static int status(UserTask ut) {
		if (ut.status <= 2 && System.currentTimeMillis() > ut.deadline) {
			ut.status = 5;
		}
		return ut.status;
	}

	/** The claim with this id, or the account's latest claim of the task when the id is 0. */
	private UserTask find(AccountApi.Account account, Task t, int utId) {
		for (UserTask ut : userTasks) {
			if (utId > 0 && ut.utId == utId && ut.account == account) {
				return ut;
			}
		}
		return utId > 0 ? null : latest(account, t);
	}

	private UserTask latest(AccountApi.Account account, Task t) {
		UserTask found = null;
		for (UserTask ut : userTasks) {
			if (ut.account == account && ut.task == t) {
				found = ut;
			}
		}
		return found;
	}

	/** The account named by the DES account parameter whose session key is in the given parameter. */
	private AccountApi.Account session(ReplacementServer.Request request, String keyName) {
		AccountApi.Account account = server.accounts.find(request.get("account"));
		return account != null && account.userkey != null && account.userkey.equals(request.get(keyName))
				? account : null;
	}

	private Map<String, Object> taskRow(Task t) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", t.id);
		row.put("name", t.name);
		row.put("money", t.money);
		row.put("remain", t.remain);
		row.put("typeId", t.typeId);
		row.put("taskTypeName", t.typeName);
		row.put("taskTypeIconUrl", "http://www.app.example/img/tasktype" + t.typeId + ".png");
		row.put("iconUrl", "http://www.app.example/img/task" + t.id + ".png");
		row.put("introduce", t.introduce);
		row.put("toDetail", true);
		return row;
	}

	/** One page of rows (page from 1, pagesize) with totalCount. */
	private static Object page(List<Object> rows, ReplacementServer.Request request) {
		int size = Math.max(1, number(request.get("pagesize")));
		int from = Math.min(rows.size(), (Math.max(1, number(request.get("page"))) - 1) * size);
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("totalCount", rows.size());
		reply.put("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
		return reply;
	}

	private String url(Task t) {
		return t.apk != null ? "http://www.app.example/taskapk/" + t.apk : t.page;
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A stand-in package of the given size: its package name, repeated. */
	private static byte[] apkBytes(String packageName, int size) {
		byte[] line = ("Stand-in package " + packageName + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			bytes[i] = line[i % line.length];
		}
		return bytes;
	}
}
