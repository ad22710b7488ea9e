/*
 * Opens the picture viewer on an audited picture. Every URL in the activity's auditUrls is copied
 * into a new ArrayList, the type putStringArrayList takes, and passed as "urls" with the tapped
 * position as "idx" to ViewPictrueActivity.
 */
package com.synoren.activity.picturUpload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Iterator;

class AuditPhotoClickListener implements android.widget.AdapterView.OnItemClickListener
{

	AuditPhotoClickListener(UploadListCallback uploadlistcallback)
	{
		activity = uploadlistcallback;

	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		ArrayList arraylist = new ArrayList();
		Iterator iterator = activity.activity.auditUrls.iterator();
		do
		{
			// The position indexes this same list, because the audit grid's adapter was built from
			// auditUrls in mode 1.
			if (!iterator.hasNext())
			{
				bundle.putStringArrayList("urls", arraylist);
				bundle.putInt("idx", i);
				intent.putExtras(bundle);
				intent.setClass(activity.activity, ViewPictrueActivity.class);
				activity.activity.startActivity(intent);
				return;
			}
			String s = (String)iterator.next();
			arraylist.add(s);
		} while (true);
	}

	final UploadListCallback activity;

}
