/*
 * Reads /proc/[pid]/statm through ProcFile, splits its text on whitespace into fields, and exposes
 * two of them as byte counts; the object can also travel through a Parcel.
 */
package com.common.util.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaredrummler.android.processes.models.ProcFile;

import java.io.IOException;

public final class Statm extends ProcFile {

	// Format of /proc/[pid]/statm:
	// size resident shared text lib data dt
	// -: 总的占用内存大小(kB)
	// -: 居住在物理内存(即使用的内存)(kB)
	// -: 内存共享(kB)
	// -: 代码段的大小(kB)
	// -: 库的大小(kB)
	// -: 数据和栈的大小(kB)
	// -: 脏页的数量(kB)
	public final String[] fields;

	public static Statm get(int pid) throws IOException {
		return new Statm(String.format("/proc/%d/statm", pid));
	}

	/**
	 * 获取当前进程中居住在物理内存(即使用的内存)的总字节
	 */
	public long getResidentSetSize() {
		// Field 1 times 1024, so a field of "2048" yields 2097152.
		return 1024 * Long.parseLong(fields[1]);
	}

	private Statm(Parcel in) {
		super(in);
		// Reads the array at the same position writeToParcel writes it, after the superclass data.
		fields = in.createStringArray();
	}

	private Statm(String path) throws IOException {
		super(path);
		fields = content.split("\\s+");
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringArray(fields);
	}

	public long getSize() {
		// Field 0, scaled by 1024 the same way as the resident size.
		return 1024 * Long.parseLong(fields[0]);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Statm createFromParcel(Parcel in) {
			return new Statm(in);
		}

		public Statm[] newArray(int size) {
			return new Statm[size];
		}
	};

}
