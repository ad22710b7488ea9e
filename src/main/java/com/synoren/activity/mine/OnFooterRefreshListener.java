/*
 * Fills the mine page header from the reply only while the fragment is added and code is 100. A
 * missing key throws JSONException and stops at that point, so fields set before it keep their new
 * values.
 */
package com.synoren.activity.mine;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.squareup.picasso.Picasso;
import com.synoren.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FragmentMine's act=my reply: the nickname (the phone when there is none), the points, the
 * avatar, and whether a shop account is linked.
 */
class OnFooterRefreshListener extends OkHttpUtils.MyCallback {
    final FragmentMine fragment;

    OnFooterRefreshListener(FragmentMine fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (!fragment.isAdded()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") != 100) {
                return;
            }
            JSONObject data = json.getJSONObject("data");
            String nick = data.getString("nick");
            // Only an empty nick falls back to the phone; a missing nick has already thrown at
            // getString above.
            fragment.accountName.setText(nick.length() > 0 ? nick : data.getString("phone"));
            // The score is read as an int, so a non-numeric value throws here and leaves
            // taobaoFlag and the avatar untouched.
            fragment.accountScore.setText("积分：" + data.getInt("score"));
            fragment.taobaoFlag = data.getString("taobao");
            String face = data.getString("face");
            // An empty face keeps whatever image the view already shows. Otherwise the default
            // image shows while loading and again if the load fails.
            if (face.length() > 0) {
                Picasso.with(fragment.getActivity()).load(face).placeholder(R.mipmap.mine_face_default)
                        .error(R.mipmap.mine_face_default).into(fragment.accountFace);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onError(Call call, Exception e) {
    }
}
