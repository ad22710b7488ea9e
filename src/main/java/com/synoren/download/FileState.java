/*
 * Serializable record of one download: name, URL, directory, status code, bytes done, total size
 * and subject id. TaskDao stores it, FileDownloader updates one instance as it goes, and
 * ProgressBroadcaster puts it into broadcast extras, which needs Serializable.
 */
package com.synoren.download;

import java.io.Serializable;

public class FileState implements Serializable {

	private String name;
	private String url;
	private String dir;
	/**
	 * Holds the same status codes as FileDownloader's status field.
	 */
	private int state;
	private int completeSize;
	private int fileSize;
	private int subjectId;

	public FileState() {

	}

	/**
	 * New tasks are built with state 1; the caller passes completeSize and fileSize from its own
	 * counters.
	 */
	public FileState(String name, String url, String dir, int state, int completeSize, int fileSize, int subject_id) {
		this.name = name;
		this.url = url;
		this.state = state;
		this.dir = dir;
		this.completeSize = completeSize;
		this.fileSize = fileSize;
		this.subjectId = subject_id;
	}

	public String getName() {
		return name;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}

	public int getState() {
		return state;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public String getDir() {
		return this.dir;
	}

	/**
	 * Lists every field, with subjectId printed under the label subject_id.
	 */
	public String toString() {
		return "FileState{name='" + name + '\'' + ", url='" + url + '\'' + ", dir='" + dir + '\'' + ", state=" + state
				+ ", completeSize=" + completeSize + ", fileSize=" + fileSize + ", subject_id=" + subjectId
				+ '}';
	}

}
