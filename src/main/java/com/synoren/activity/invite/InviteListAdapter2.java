/*
 * Feeds a contact list to a ListView, one row per entry with name, phone, a checkbox whose id is
 * the contact id, and a sort-key header on the first row of each group. Check state is read from
 * the owning activity's contactMap and written back through InviteCheckListener, so selections
 * survive row recycling. New rows build a ContactRowHolder and keep it as the view's tag; recycled
 * rows fetch it back and are refilled the same way.
 */
package com.synoren.activity.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synoren.activity.R;

import java.util.List;

class InviteListAdapter2 extends BaseAdapter {
	private Context context;
	private List items;
	private ContactRowHolder viewHolder2;

	/**
	 * Owner whose contactMap holds the selected contact ids; every InviteCheckListener created
	 * here writes to it.
	 */
	final MsgInviteActivity activity;

	public InviteListAdapter2(MsgInviteActivity contactsActivity,
			Context context, List items) {
		super();
		this.activity = contactsActivity;
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (items != null && items.size() > 0) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ContactEntry entry1;
		ContactEntry entry;
		if (convertView == null) {
			this.viewHolder2 = new ContactRowHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.myfriendlist, null);
			TextView loginAtView = (TextView) convertView
					.findViewById(R.id.sort);

			this.viewHolder2.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_item);

			this.viewHolder2.accountView = (TextView) convertView
					.findViewById(R.id.cname);
			this.viewHolder2.acNumView = (TextView) convertView
					.findViewById(R.id.userPhone);

			// Both holder fields are looked up by R.id.sort, so they name the same TextView, which
			// carries the section header.
			this.viewHolder2.activeDaysView = (TextView) convertView
					.findViewById(R.id.sort);

			this.viewHolder2.loginAtView = loginAtView;

			convertView.setTag(this.viewHolder2);
			// Row 0 has no predecessor; any other row fetches the previous entry so sort keys can
			// be compared.
			if (pos <= 0) {
				entry1 = null;
			} else {
				entry1 = (ContactEntry) this.items.get(pos - 1);
			}

			entry = (ContactEntry) this.items.get(pos);
			this.viewHolder2.acNumView.setText(entry.getPhone());
			this.viewHolder2.accountView.setText(entry.getName());
			// The contact id is narrowed to int so it can act as both the view id and the map key.
			int id = (int) entry.contactId;
			this.viewHolder2.checkBox.setId(id);
			if (this.activity.contactMap != null
					&& this.activity.contactMap
							.containsKey(this.viewHolder2.checkBox.getId())) {
				this.viewHolder2.checkBox.setChecked(true);
			} else {
				this.viewHolder2.checkBox.setChecked(false);
			}
			// Attached after setChecked, so restoring the saved state does not fire this listener.
			InviteCheckListener checkListener = new InviteCheckListener(this);
			this.viewHolder2.checkBox.setOnCheckedChangeListener(checkListener);

			// The section header shows on the first row and where the sort key changes
			if (pos != 0
					&& (entry1 == null || entry1.getSortKey().equals(entry
							.getSortKey()))) {
				this.viewHolder2.activeDaysView.setVisibility(View.GONE);
				this.viewHolder2.loginAtView.setVisibility(View.GONE);
			} else {
				this.viewHolder2.activeDaysView.setText(entry.getSortKey());
				this.viewHolder2.activeDaysView.setVisibility(View.VISIBLE);

				this.viewHolder2.loginAtView.setVisibility(View.VISIBLE);
			}

			return convertView;
		} else {
			// A recycled row reuses the holder stored in its tag, so no findViewById calls are
			// needed.
			this.viewHolder2 = ((ContactRowHolder) convertView.getTag());
		}

		if (pos <= 0) {
			entry1 = null;
		} else {
			entry1 = (ContactEntry) this.items.get(pos - 1);
		}

		entry = (ContactEntry) this.items.get(pos);
		this.viewHolder2.acNumView.setText(entry.getPhone());
		this.viewHolder2.accountView.setText(entry.getName());

		int id = (int) entry.contactId;
		// The id is set before setChecked, so a listener left over from the row's previous use
		// writes to this contact's id; setChecked only mirrors the map, so that callback leaves
		// the map unchanged.
		this.viewHolder2.checkBox.setId(id);
		if (this.activity.contactMap != null
				&& this.activity.contactMap
						.containsKey(this.viewHolder2.checkBox.getId())) {
			this.viewHolder2.checkBox.setChecked(true);
		} else {
			this.viewHolder2.checkBox.setChecked(false);
		}
		InviteCheckListener checkListener = new InviteCheckListener(this);
		this.viewHolder2.checkBox.setOnCheckedChangeListener(checkListener);

		// Same rule as for new rows: with keys A, A, B, row 0 shows A, row 1 hides the header
		// because it matches row 0, and row 2 shows B.
		if (pos != 0
				&& (entry1 == null || entry1.getSortKey().equals(
						entry.getSortKey()))) {
			this.viewHolder2.activeDaysView.setVisibility(View.GONE);
			this.viewHolder2.loginAtView.setVisibility(View.GONE);
		} else {
			this.viewHolder2.activeDaysView.setText(entry.getSortKey());
			this.viewHolder2.activeDaysView.setVisibility(View.VISIBLE);
			this.viewHolder2.loginAtView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
