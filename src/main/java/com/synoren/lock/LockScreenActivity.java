/*
 * Full-screen lock-screen activity that dismisses the keyguard, shows the time, date and weekday,
 * and pages vertically through items copied from LockScreenService.adList. onCreate builds the
 * views, starts a RefreshThread, gives mainHandler to the slider layout and shows a four-page
 * tutorial dialog on first launch only. Each onResume reloads the item list into the pager, posts
 * to mainHandler and starts another RefreshThread, while onPause and onDestroy clear the running
 * flag. Settings read through AdDao decide whether vibration, income notifications and their sound
 * are used; a missing setting is stored as 1, which means on. timeHandler updates the three text
 * views by message code.
 */
package com.synoren.lock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.adapter.TechPagerAdapter;
import com.common.db.Record;
import com.common.db.AdDao;
import com.common.util.DateUtil;
import com.common.util.NetworkUtil;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.lock.view.DirectionalViewPager;
import com.synoren.lock.view.LockScreenFragmentAdapter;
import com.synoren.lock.view.SliderRelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LockScreenActivity extends FragmentActivity {
	private final String TAG="LockScreenActivity";
	TextView timeText;
	TextView dateText;
	TextView weekText;
	private FrameLayout mainLayout=null;
	ViewPager techViewPager;
	List techPages;
	SliderRelativeLayout sliderLayout;
	private NotificationManager notificationManager;
	/**
	 * Direction codes; showIncomeNotification words 1 as left and any other value as right.
	 */
	int leftSlide=1;
	int rightSlide=2;
	boolean locked=false;
	String inviteCode="";
	String totalIncome="0";
	private String guestName="youke";
	private DirectionalViewPager pager;
	LockScreenFragmentAdapter lockAdapter;
	List pendingItems=new ArrayList();
	private TechPagerAdapter techAdapter;
	Dialog techDialog;
	/**
	 * Set true on resume and false on pause and destroy; volatile, so a write made on the UI
	 * thread is visible to any other thread that reads it.
	 */
	volatile boolean running=true;
	
	private int techIndex=0;
	private boolean showTech=false;
	
	ImageView nextButton;
	ImageView preButton;
	
	NetworkUtil networkChecker;
	
	/**
	 * Returns true only when two running tasks are reported, the top task's top activity has this
	 * package and a class name equal to getLocalClassName(), and the second task's top activity
	 * also belongs to this package. Fewer than two tasks, a null entry or any mismatch gives
	 * false. getRunningTasks(2) caps the list at the two most recent tasks.
	 */
	final boolean isAppInForeground() {
		boolean isForeground = false;
		ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(2);
		if (list.size() < 2) {
			return isForeground;
        }
		
		ActivityManager.RunningTaskInfo firstInfo = list.get(0);
		ActivityManager.RunningTaskInfo lastInfo = list.get(1);
        if(firstInfo==null){
        	return isForeground;
        }
        
        if (!TextUtils.equals(firstInfo.topActivity.getPackageName(), this.getPackageName())
                || !TextUtils.equals(firstInfo.topActivity.getClassName(), this.getLocalClassName())) {
        	return isForeground;
        }
        if(lastInfo==null){
        	return isForeground;
        }
        if (TextUtils.equals(lastInfo.topActivity.getPackageName(), this.getPackageName())) {
        	isForeground=true;
        }
		return isForeground;
	}
	
	final String[] loadCachedItems(){
		// Returns every entry that readAll(null) gives for the AdDao built with 3.
		AdDao fm=new AdDao(3,this.getBaseContext());
		return fm.readAll(null);
	}
	
	final void vibrateIfEnabled(){
		AdDao store=new AdDao(2,this.getBaseContext());
		// A missing record is created with value 1, so vibration is on by default; any stored
		// value other than 1 turns it off. When on, the device vibrates for 200 ms.
		Record alertRecord=store.find("-300000");
		int alertEnabled;
		if(alertRecord!=null){
			alertEnabled=alertRecord.getIntValue();
		}else{
			store.put("-300000",1,0.0F);
			alertEnabled=1;
		}
		if(alertEnabled==1){
			((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
		}
	}
	
	// 1-based position of the view in the list, or -1 if it is not there
	public int positionOf(List list, View view){
		for(int i=0;i<list.size();i++){
			if(list.get(i)==view){
				return i+1;
			}
		}
		return -1;
	}
	
	/**
	 * Does nothing unless the record under -200000 holds 1, and a missing record is created as 1.
	 * Example: direction 2 and income "3.5" give the ticker "示例应用恭喜您右滑收入3.5元！". Tapping opens
	 * MainFragementActivity in a new task with msg, name and ivcode extras. Request code 100 with
	 * FLAG_UPDATE_CURRENT makes each call overwrite the extras of the same PendingIntent, and
	 * notification id 1 replaces the previous notification.
	 */
	public void showIncomeNotification(String name, String code, String income, int direction, String extra){
		AdDao store=new AdDao(2,this.getBaseContext());
		Record notifyRecord=store.find("-200000");
		int notifyEnabled;
		if(notifyRecord!=null){
			notifyEnabled=notifyRecord.getIntValue();
		}else{
			store.put("-200000",1,0.0F);
			notifyEnabled=1;
		}
		if(notifyEnabled==1){
			String tickerText="示例应用恭喜您"+(direction==1?"左":"右")+"滑收入"+income+"元！";
			Notification notification=new Notification(R.drawable.yq_app_notify,tickerText,System.currentTimeMillis());
			Intent intent=new Intent(this,MainFragementActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("msg","您目前总收益为"+income+"元。");
			bundle.putString("name",name);
			bundle.putString("ivcode",code);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			PendingIntent pendingIntent=PendingIntent.getActivity(this,100,intent,PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(getApplicationContext(),tickerText,tickerText,pendingIntent);
			notification.flags|=Notification.FLAG_AUTO_CANCEL;
			Record alertRecord=store.find("-300000");
			int alertEnabled;
			if(alertRecord!=null){
				alertEnabled=alertRecord.getIntValue();
			}else{
				store.put("-300000",1,0.0F);
				alertEnabled=1;
			}
			// Same default-on rule as vibrateIfEnabled; when on, the notification also plays the
			// default sound.
			if(alertEnabled==1){
				notification.defaults|=Notification.DEFAULT_SOUND;
			}
			notificationManager.notify(1,notification);
		}
	}
	
	/**
	 * Built with the no-argument constructor while the activity is being constructed, so it is
	 * bound to the main thread's looper and its view updates run there. For code 3, msg.obj must
	 * be a String or the cast throws.
	 */
	Handler timeHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				//time
				timeText.setText(DateUtil.formatTime(new Date()));
			} else if(msg.what==2){
				//date
				dateText.setText(DateUtil.formatDate(new Date()));
			} else if(msg.what==3){
				//week
				weekText.setText((String)msg.obj);
			}
		}
	};
	
	private Handler mainHandler =new MainHandler(this);
	
	public Handler getMainHandler(){
		return mainHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Lets this window dismiss a non-secure keyguard when it is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		super.onCreate(savedInstanceState);
		
		//去掉最顶部的一个title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// requestWindowFeature above has to run before this call, because it throws once content
		// has been added.
		setContentView(R.layout.lock_activity);
		mainLayout=(FrameLayout) this.findViewById(R.id.mainlayout);
		timeText=(TextView)LockScreenActivity.this.findViewById(R.id.mytime);
		dateText=(TextView)LockScreenActivity.this.findViewById(R.id.mydate);
		weekText=(TextView)LockScreenActivity.this.findViewById(R.id.weektext);
		// One Date feeds all three fields, so they describe the same instant.
		Date now=new Date();
		timeText.setText(DateUtil.formatTime(now));
		dateText.setText(DateUtil.formatDate(now));
		weekText.setText(DateUtil.getChineseWeekday(now));
		networkChecker=new NetworkUtil(this.getApplicationContext());
		// Another RefreshThread is started on every resume as well.
		new RefreshThread(this).start();
		sliderLayout=(SliderRelativeLayout) this.findViewById(R.id.sliderLayout);
		// The slider gets the same handler that the pager receives on its first resume.
		sliderLayout.setMainHandler(this.getMainHandler());
		
		sliderLayout.getBackground().setAlpha(180);
		sliderLayout.setVisibility(View.VISIBLE);
		
		preButton=(ImageView)findViewById(R.id.pre);
		nextButton=(ImageView)findViewById(R.id.next);
		
		pager=(DirectionalViewPager)this.findViewById(R.id.pager);
		
		notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		SharedPreferences techPref = getSharedPreferences("techViewPager",Activity.MODE_PRIVATE);
		// Defaults to true, so the tutorial shows on first launch; the flag is committed as false
		// right after the dialog is shown, so later launches skip it.
		showTech = techPref.getBoolean("isTechIn", true);
        if(showTech){
    		LayoutInflater inflater = LayoutInflater.from(this);
        	View techView= View.inflate(this, R.layout.tech, null);
    		techPages = new ArrayList();
    		techPages.add(inflater.inflate(R.layout.tech_1, null));
    		techPages.add(inflater.inflate(R.layout.tech_2, null));
    		techPages.add(inflater.inflate(R.layout.tech_3, null));
    		techPages.add(inflater.inflate(R.layout.tech_4, null));
    		techDialog=new Dialog(this,R.style.CoverDialog);
    		techAdapter=new TechPagerAdapter(techPages,techDialog);
    		techViewPager=(ViewPager)techView.findViewById(R.id.viewpager);
    		techViewPager.setAdapter(techAdapter);
    		
    		// Tapping any tutorial page dismisses the dialog; techIndex serves only as the loop
    		// counter here.
    		for(techIndex=0;techIndex<techPages.size();techIndex++){
    			((View)techPages.get(techIndex)).setOnClickListener(new OnClickListener(){
    				@Override
    				public void onClick(View v) {
    					techDialog.dismiss();
    				}
    	    	});
    		}
    		
    		techDialog.setContentView(techView);
    		
    		techDialog.show();
    			
    		SharedPreferences.Editor sharedata = techPref.edit();
    		sharedata.putBoolean("isTechIn", false);
    		sharedata.commit();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		running=false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu, back, home and volume keys are consumed by returning true without calling super;
		// every other key gets the default handling.
		boolean returnVal=true;
        switch (event.getKeyCode()) { 
        case KeyEvent.KEYCODE_MENU: 
        case KeyEvent.KEYCODE_BACK: 
        case KeyEvent.KEYCODE_HOME: 
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
        	break; 
        default: 
        	returnVal=super.onKeyDown(keyCode, event); 
        } 
        return  returnVal;
	}

	@Override
	protected void onPause() {
		super.onPause();
		running=false;
		Mofang.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		running=true;
		
		// pendingItems is rebuilt from LockScreenService.adList on every resume. The adapter is
		// created only on the first resume. Later resumes swap in the data and jump back to the
		// first page.
		pendingItems.clear();
		pendingItems.addAll(LockScreenService.adList);
		
		if(lockAdapter==null){
			lockAdapter=new LockScreenFragmentAdapter(
					this.getSupportFragmentManager(),pendingItems,new int[0]);
			pager.setAdapter(lockAdapter);
			pager.setOrientation(DirectionalViewPager.VERTICAL);
			pager.setActivityHandler(mainHandler);
		} else {
			lockAdapter.setData(pendingItems);
			pager.setCurrentItem(0);
		}
		mainHandler.obtainMessage(5, 0, 0).sendToTarget();
		
		new RefreshThread(this).start();
		Mofang.onResume(this);
	}
}
