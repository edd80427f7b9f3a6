/*
 * Edits one profile value at a time. handleMsg takes the edit type from the message's what and the
 * row from its obj, resets the save state, blocks newline input, opens the keyboard and prefills
 * the field. While the user types, a watcher cuts the text to the row's length limit and updates a
 * count label. Saving trims the input, refuses empty text and closes without a request when
 * nothing changed. For hunter edits it sends the value with the row's id and writes it back into
 * the row on success.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.UpdateHunterHelper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改单一属性视图
 */
public class PersonalEditModifyPager extends BasePager {

    /**
     * These values arrive in the incoming message's what field. Only MODIFY_HUNTER leads to an
     * update request on save, so a changed value under MODIFY_EMPLOYER is not sent.
     */
    public static final int MODIFY_HUNTER = 1;
    public static final int MODIFY_EMPLOYER = 2;

    private ImageView clearButton;
    private TextView countView;
    private EditText editInput;

    /**
     * 区分编辑猎聘者或雇主
     */
    private int modifyType;

    /**
     * Set from the message obj in handleMsg. It supplies the current value, hint, length limit and
     * the id used as the field key, and it receives the new text after a successful save.
     */
    ComnPersonalItem editingItem;
    /**
     * Holds the trimmed input from save time, so the success callback writes exactly that text
     * into the row.
     */
    String inputText;

    /**
     * Makes the save button return at once while it is true: from a sent update request until
     * its error, or the next message.
     */
    boolean requesting;

    public PersonalEditModifyPager(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_personal_edit_modify;
    }

    @Override
    protected void initViews(View rootView) {
        // Back returns to the previous pager. The visibility check is needed because
        // toggleSoftInput flips the keyboard and would otherwise open it.
        ctb_titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrevious();
                if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                    KeyboardUtils.toggleSoftInput();
                }
            }
        });
        ctb_titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (requesting) {
                    return;
                }
                //只处理猎聘者信息
                inputText = editInput.getText().toString().trim();
                // Trimming first means whitespace-only input counts as empty and is refused with a
                // toast.
                if (TextUtils.isEmpty(inputText)) {
                    ToastUtils.showShort(R.string.user_cannot_set_null);
                    return;
                }
                // An unchanged value skips the network call and just closes the pager, the same
                // way the back button does.
                if (TextUtils.equals(inputText, editingItem.getRightText())) {
                    showPrevious();
                    if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                        KeyboardUtils.toggleSoftInput();
                    }
                    return;
                }
                if (modifyType == MODIFY_HUNTER) {
                    // requesting takes the boolean that updateHunterInfo returns, so later taps
                    // are ignored while it is true. onSuccess does not reset it; the next
                    // handleMsg does.
                    requesting = new UpdateHunterHelper(inputText, editingItem.getId(), getUser())
                            .updateHunterInfo(new BaseCallBack() {
                                @Override
                                public void onSuccess(Call call, Response response, Object data) {
                                    if (editingItem != null) {
                                        editingItem.setRightText(inputText);
                                    }
                                    showPrevious();
                                    if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                                        KeyboardUtils.toggleSoftInput();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, String errorMsg) {
                                    // Clearing the flag first lets the user try again. When the
                                    // response code is 1061 and a message is present, the server's
                                    // text is shown instead of the generic failure string.
                                    requesting = false;
                                    CommonResponse commonResponse = null;
                                    if (response != null) {
                                        commonResponse = (CommonResponse) response.body();
                                    }
                                    if (commonResponse != null
                                            && commonResponse.getC() == 1061
                                            && commonResponse.getM() != null) {
                                        ToastUtils.showShort(commonResponse.getM());
                                    } else {
                                        ToastUtils.showShort(R.string.user_info_modify_failed);
                                    }
                                }

                            });
                }
            }
        });

        countView = rootView.findViewById(R.id.tv_measure_count);
        clearButton = rootView.findViewById(R.id.iv_clear);
        editInput = rootView.findViewById(R.id.et_edit_user_info);

        editInput.setHintTextColor(mActivity.getResources().getColor(R.color.white_30));
        editInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // getWordIndex receives the text and the row's limit. Index 0 is shown as the
                // count and index 1 is a cut position, where -1 means nothing is cut.
                int[] indexes = ComnUtil.getWordIndex(s.toString(), editingItem.getRightLength());

                if (s != null && indexes[1] != -1) {
                    String result = s.toString().substring(0, indexes[1]);

                    // Replacing the text runs this watcher again with the shortened text. The
                    // cursor moves to the end so typing continues after the cut.
                    editInput.setText(result);
                    editInput.setSelection(result.length());
                }
                // Both the current count and the limit pass through fillZero before they go into
                // the user_info_count format.
                countView.setText(String.format(mActivity.getString(R.string.user_info_count),
                        ComnUtil.fillZero(indexes[0]), ComnUtil.fillZero(editingItem.getRightLength())));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData() {
    }

    @Override
    public void handleMsg(Message msg) {
        // A null message is ignored. Otherwise every value from a previous edit is replaced, and
        // requesting is cleared so that save works again.
        if (msg != null) {
            modifyType = msg.what;
            editingItem = (ComnPersonalItem) msg.obj;

            inputText = null;
            requesting = false;
        } else {
            return;
        }

        if (editingItem != null) {
            // setFilters replaces the whole filter array. This filter returns an empty string when
            // the source is exactly a newline, which drops that insertion, and returns null to
            // accept anything else unchanged.
            editInput.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                    if (TextUtils.equals(source, "\n"))
                        return "";

                    return null;
                }
            }});
            // Focus is requested before the keyboard toggle. The toggle runs only while the
            // keyboard is hidden, because it flips the keyboard's state.
            editInput.requestFocus();
            if (!KeyboardUtils.isSoftInputVisible(mActivity)) {
                KeyboardUtils.toggleSoftInput();
            }

            // A blank value or the unedit placeholder text starts an empty field so the hint
            // shows. A real value is prefilled with the cursor at its end.
            if (TextUtils.isEmpty(editingItem.getRightText()) || TextUtils.equals(editingItem.getRightText(), mActivity.getResources().getString(R.string.unedit))) {
                editInput.setText("");
            } else {
                editInput.setText(editingItem.getRightText());
                editInput.setSelection(editInput.getText().toString().length());
            }
            editInput.setHint(editingItem.getRightHint());
        }

    }

}
