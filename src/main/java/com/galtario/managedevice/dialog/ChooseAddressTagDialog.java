/*
 * Shows a bottom-anchored dialog that lists stored address tags from CollectionManager plus one
 * appended entry for creating a new tag, then saves an address under the chosen or typed tag. The
 * constructor builds the dialog and its list once. showDialog(origin, destination, position)
 * stores the values later handed to CollectionManager, then refills mTags, the list given to the
 * adapter, before showing. onClick reads the adapter's checked position: an existing tag goes to
 * addNewAddress with its id, otherwise the typed text goes to addNewTag. Empty typed text only
 * shows a toast and leaves the dialog open.
 */
package com.galtario.managedevice.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.base.bean.AddressTagBean;
import com.galtario.base.manager.CollectionManager;
import com.galtario.base.utils.StringUtils;
import com.galtario.base.utils.ToastUtil;
import com.galtario.managedevice.R;
import com.galtario.managedevice.adapter.ChooseAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressTagDialog implements View.OnClickListener {

    private Activity mActivity;
    private Dialog mDialog;
    private TextView mTvSure;
    private ImageView mIvClose;
    private RecyclerView mRvTags;
    private ChooseAddressAdapter mAdapter;
    /**
     * These stay empty until showDialog(origin, destination, position) sets them; the no-argument
     * showDialog reuses whatever was last stored.
     */
    private String mOrigin = "", mDestination = "";
    private List<AddressTagBean.DataBean> mTags = new ArrayList<>();
    /**
     * Stored only to be forwarded unchanged to CollectionManager when a tag is saved.
     */
    private int mVoiceChatPosition;

    public ChooseAddressTagDialog(Activity activity) {
        this.mActivity = activity;
        initDialog(activity);
    }

    private void initDialog(Activity activity) {
        View view = View.inflate(activity, R.layout.dialog_choose_collect_address_tag, null);
        mDialog = new Dialog(activity, R.style.detail_dialog);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(view);

        // Stretches the window to full width and pins it to the bottom edge;
        // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when the keyboard
        // opens.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mDialog.onWindowAttributesChanged(params);
        // Tapping outside or pressing back dismisses without calling CollectionManager.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }

    private void initView(View view) {
        mTvSure = view.findViewById(R.id.tv_sure);
        mIvClose = view.findViewById(R.id.iv_close_choose_dialog);
        mRvTags = view.findViewById(R.id.rv_address_tag);
        mRvTags.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built over mTags, so every change to that list must be followed by a
        // notify call.
        mAdapter = new ChooseAddressAdapter(mTags, mActivity);
        mRvTags.setAdapter(mAdapter);
        mTvSure.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    public void showDialog(String origin, String destination, int voiceChatPosition) {
        this.mOrigin = origin;
        this.mDestination = destination;
        this.mVoiceChatPosition = voiceChatPosition;
        showDialog();
    }

    /**
     * Does nothing while already showing, so the list is not rebuilt under an open dialog. Showing
     * a dialog on a finishing activity's window would fail, hence the second check.
     */
    public void showDialog() {
        if (null != mDialog && !mDialog.isShowing()) {
            if (null != mActivity && !mActivity.isFinishing()) {
                List<AddressTagBean.DataBean> tags = CollectionManager.getInstance().getAddressTags();
                // With no stored tags the new-tag entry is the only row, so the first tag can be typed.
                mTags.clear();
                mTags.addAll(tags);
                // The last entry lets the user create a new tag
                AddressTagBean.DataBean dataBean = new AddressTagBean.DataBean();
                dataBean.setTag("新建标签");
                mTags.add(dataBean);
                // A full refresh, because the whole list was replaced.
                mAdapter.notifyDataSetChanged();
                mDialog.show();
            }
        }
    }

    public boolean isDialogShow() {
        return null != mDialog && mDialog.isShowing();
    }

    public void dialogDismiss() {
        if (null != mDialog && mDialog.isShowing()) mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // With three stored tags, mTags holds four entries. Positions 0 to 2 save to an
            // existing tag, while position 3 (the new-tag entry) or a negative value falls through
            // to the typed text.
            int checkedPosition = mAdapter.getCheckedPosition();
            // Excludes the appended new-tag entry and an unchecked position (negative).
            if (checkedPosition >= 0 && checkedPosition < mTags.size() - 1) {
                AddressTagBean.DataBean dataBean = mTags.get(checkedPosition);
                // Requires each stored tag's id to be a decimal string that fits in a long, since
                // it is parsed here.
                CollectionManager.getInstance().addNewAddress(dataBean.getTag(), mDestination, mOrigin, Long.parseLong(dataBean.getId()), mVoiceChatPosition);
            } else {
                String inputTag = mAdapter.getInputTag();
                if (StringUtils.isEmpty(inputTag)) {
                    ToastUtil.showNormalToast(mActivity.getString(R.string.please_input_address_tag));
                    // Returns before the dismiss below, so the dialog stays open for the user to
                    // type a tag.
                    return;
                }
                CollectionManager.getInstance().addNewTag(inputTag, mDestination, mOrigin, mVoiceChatPosition);
            }
            // Reached only after one of the two save calls.
            dialogDismiss();
        } else if (v.getId() == R.id.iv_close_choose_dialog) {
            dialogDismiss();
        }
    }

}
