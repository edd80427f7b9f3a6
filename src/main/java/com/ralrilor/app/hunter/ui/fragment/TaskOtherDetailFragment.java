/*
 * Shows the detail page for one non-daily task and lets a hunter accept it and submit work: a text
 * note, an optional file, or both. initView wires the views and starts loadTaskDetail. When that
 * load succeeds, showTaskDetail fills the header and calls updateActionButton, which binds the
 * bottom button to the action for the current status. Accepting calls the accept API, and
 * submitting goes through an optional upload and then submitInfo. A file can be picked from the
 * camera, the gallery or a file picker, and the result arrives in takeSuccess or onActivityResult,
 * both of which set selectedFile. Each accept or submit posts a TaskHallStatusEvent through
 * postStatusEvent so that other screens can update.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.TaskHallStatusEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.AcceptTaskResult;
import com.ralrilor.app.hunter.network.response.entity.Link;
import com.ralrilor.app.hunter.network.response.entity.UpLoadFileResult;
import com.ralrilor.app.hunter.network.response.entity.UploadFile;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.network.response.entity.model.TaskOther;
import com.ralrilor.app.hunter.ui.adpters.TaskHallOtherDetailAdater;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;
import com.ralrilor.app.hunter.ui.view.DrawableTextView;
import com.ralrilor.app.hunter.ui.view.ExpandableTextView;
import com.ralrilor.app.hunter.ui.view.InterceptCL;
import com.ralrilor.app.hunter.ui.view.RewardView;
import com.ralrilor.app.hunter.utils.ClipboardUtil;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.GlideUtil;
import com.ralrilor.app.hunter.utils.GuideUtil;
import com.ralrilor.app.hunter.utils.SDUtil;
import com.ralrilor.app.hunter.utils.Singleton;
import com.ralrilor.app.hunter.utils.StatusUtil;
import com.ralrilor.app.hunter.utils.UriParseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class TaskOtherDetailFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Request code for the file-picker activity, so that onActivityResult can tell its result
     * apart from the ones TakePhoto handles.
     */
    private static final int ADD_FILE = 1;
    /**
     * Upper bound for a chosen file: 50 × 1024 × 1024 = 52,428,800 bytes. This still fits in int
     * arithmetic before it is widened to long.
     */
    private static final long MAX_FILE_SIZE = 50 * 1024 * 1024;

    private TakePhoto takePhoto;
    private InvokeParam pendingPermissionParam;
    private TaskHallOtherDetailAdater adapter;

    private ImageView taskPhoto;
    private TextView consumeCoinText;
    private TextView taskStatusText;
    private RewardView coinReward;
    private RewardView expReward;
    private ExpandableTextView descriptionText;
    private TextView handleButton;
    private TextView titleText;
    private TextView surplusTimeText;
    private FrameLayout uploadLayout;
    /**
     * Null until the first successful loadTaskDetail. The button handlers and submitInfo
     * dereference it, so they may only run after a load.
     */
    TaskOther task;
    private TextView hunterCountText;
    private ProgressBar progressBar;
    private RecyclerView partnersList;
    private LinearLayout linksLayout;
    private LinearLayout requirementsLayout;
    private TextView submitLimitText;
    private ComnPersonalItem submitHistoryItem;

    private TextView fileNameText;
    private TextView fileSizeText;
    private ImageView fileIcon;
    private DrawableTextView deleteButton;
    private TextView addButton;
    private EditText infoEditText;
    private TextView scanFileText;
    Button submitButton;
    private ConstraintLayout selectLayout;

    /**
     * Content container that is set to intercept touches while an upload or commit is running, and
     * released again on success or error.
     */
    InterceptCL contentLayout;
    ProgressBar uploadProgress;
    TextView dialogFileNameText;
    TextView dialogFileSizeText;
    ImageView dialogFileIcon;
    EditText additionalCommentsText;

    private long missionId;
    private int missionType;
    private int entrance;
    /**
     * Comes first from the arguments, is then replaced by the loaded task's value, and is replaced
     * again by the accept result. submitInfo commits against whichever value is current.
     */
    long participationId;
    private File selectedFile;
    private int pagerPosition;
    /**
     * Assigned by UploadDialogSingleton when the dialog is built, so it stays null until
     * uploadDialog.get() has run.
     */
    TextView scanFileButton;
    /**
     * Builds the read-only dialog that shows already submitted work. The same call also fills the
     * dialog* and additionalCommentsText fields below.
     */
    Singleton<ComnDialog> uploadDialog = new UploadDialogSingleton(this);
    /**
     * Reused list of files sent with a commit. submitInfo clears it first, so it holds at most one
     * entry.
     */
    private List<UploadFile> uploadFiles = new ArrayList<>();
    /**
     * Set by the dialog's download code while a file is fetched. The dialog's back-key handler
     * reads it to keep the dialog open.
     */
    boolean downloading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taskhall_other_detail;
    }

    @Override
    protected void initView(View view) {
        // -1 marks "no pager position", which postStatusEvent checks before sending a
        // position-based event.
        pagerPosition = -1;
        View headerView = getLayoutInflater().inflate(R.layout.item_taskhall_other_detail_head, null);
        adapter = new TaskHallOtherDetailAdater();
        adapter.setHeaderView(headerView);
        // Leaving is refused while the upload spinner is visible, so an upload in progress is not
        // abandoned mid-request.
        titleBar.setLeftClickListener(v -> {
            if (uploadProgress != null && uploadProgress.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort(R.string.wait_upload);
            } else {
                mActivity.switchToLastFragment();
            }
        });
        submitLimitText = headerView.findViewById(R.id.tv_submit_count_limit);
        linksLayout = headerView.findViewById(R.id.ll_links);
        requirementsLayout = headerView.findViewById(R.id.ll_requires);
        submitHistoryItem = headerView.findViewById(R.id.cpi_submit_history);
        submitHistoryItem.setOnClickListener(v -> {
        });
        taskPhoto = headerView.findViewById(R.id.iv_task_photo);
        consumeCoinText = headerView.findViewById(R.id.tv_consume_coin);
        taskStatusText = headerView.findViewById(R.id.tv_task_status);
        titleText = headerView.findViewById(R.id.tv_task_title);
        surplusTimeText = headerView.findViewById(R.id.tv_task_surplus_time);
        surplusTimeText.setVisibility(View.GONE);
        coinReward = headerView.findViewById(R.id.rv_coin);
        expReward = headerView.findViewById(R.id.rv_exp);
        progressBar = headerView.findViewById(R.id.pb_progress);
        descriptionText = headerView.findViewById(R.id.tv_task_des);
        hunterCountText = headerView.findViewById(R.id.tv_hunter_count_other);
        scanFileText = headerView.findViewById(R.id.tv_scan_file);
        handleButton = view.findViewById(R.id.tv_handle);
        handleButton.setVisibility(View.INVISIBLE);

        partnersList = view.findViewById(R.id.rv_partners);
        uploadLayout = view.findViewById(R.id.fl_upload);
        uploadLayout.setVisibility(View.GONE);
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        uploadLayout.setOnClickListener(v -> {
        });
        partnersList.setLayoutManager(new LinearLayoutManager(mActivity));
        partnersList.setAdapter(adapter);

        // Nothing is loaded without arguments, so task stays null and the action button stays
        // invisible.
        if (arguments != null) {
            missionId = arguments.getLong("mytask_missionid");
            missionType = arguments.getInt("mytask_missiontype");
            entrance = arguments.getInt("hunter_viewentrance");
            participationId = arguments.getLong("mytask_participationId");
            // Bundle.getInt returns 0 for a missing key, so when there are arguments but no
            // pager_position, pagerPosition becomes 0, not -1.
            pagerPosition = arguments.getInt("pager_position");
            loadTaskDetail(missionId, missionType, entrance, participationId);
        }

        // Shows guide step 3 on the action button after a 300 ms delay, but only if the guide is
        // currently at step 2.
        handleButton.postDelayed(() -> {
            if (GuideUtil.currentStep == 2) {
                GuideUtil.showGuide3(mActivity, handleButton);
            }
        }, 300);

        selectLayout = view.findViewById(R.id.cl_select);
        submitButton = view.findViewById(R.id.bt_submit);
        // With a file chosen, the file is uploaded first and its result is handed to submitInfo.
        // With no file, submitInfo(null) commits only the text.
        submitButton.setOnClickListener(v -> {
            contentLayout.setIntercept(true);
            if (selectedFile != null) {
                uploadProgress.setVisibility(View.VISIBLE);
                // Mission type 2 uploads under a dedicated path, and every other type passes an
                // empty path string.
                NetworkManager.upload(missionType == 2 ? "employerMission/recruit" : "", selectedFile, new BaseCallBack() {
                    @Override
                    public void onSuccess(Call call, Response response, Object object) {
                        UpLoadFileResult upLoadFileResult = (UpLoadFileResult) object;
                        submitInfo(upLoadFileResult);
                    }

                    @Override
                    public void onError(Call call, Response response, String errorMsg) {
                        ToastUtils.showShort(R.string.upload_failed);
                        uploadProgress.setVisibility(View.INVISIBLE);
                        contentLayout.setIntercept(false);
                    }
                });
            } else {
                submitInfo(null);
            }
        });

        infoEditText = view.findViewById(R.id.et_info);
        infoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same rule as updateDialogStatus: submit is enabled when a file is
                // chosen or the text is non-empty. For example, clearing the text with no file
                // disables it.
                submitButton.setEnabled(selectedFile != null || !TextUtils.isEmpty(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addButton = view.findViewById(R.id.tv_add);
        addButton.setOnClickListener(v -> {
            showSelectDialog();
        });

        fileNameText = view.findViewById(R.id.tv_file_name);
        fileIcon = view.findViewById(R.id.iv_file);
        fileSizeText = view.findViewById(R.id.tv_file_size);
        deleteButton = view.findViewById(R.id.dtv_delete);
        // Dropping the file and redrawing hides the file row, shows the add button again and
        // rechecks the submit rule against the text alone.
        deleteButton.setOnClickListener(v -> {
            selectedFile = null;
            updateDialogStatus();
        });

        uploadProgress = view.findViewById(R.id.comn_bar);

        contentLayout = view.findViewById(R.id.cl_content);

        View closeImg = view.findViewById(R.id.img_close);
        // The close icon does nothing while the spinner is visible. Otherwise it only hides the
        // panel, and the chosen file and text are kept.
        closeImg.setOnClickListener(v -> {
            if (uploadProgress.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort(R.string.wait_upload);
            } else {
                uploadLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the label, enabled state and click action of the bottom button for a StatusUtil status.
     * Only the accept and submit states get click listeners, and unknown statuses leave the button
     * as it is apart from its background. It reads task, so it needs a loaded task.
     */
    final void updateActionButton(int status) {
        handleButton.setBackgroundResource(R.drawable.selector_task_bt_bg);
        switch (status) {
            case StatusUtil.STATUS_GET_TASK:
                // In the task hall, a hunter who has submitted before sees the "take again" label.
                // For example, commitTimes 1 gives taken_task_count, and commitTimes 0 gives
                // taken_task.
                if (entrance == HunterTask.ViewEntrance.TASKHALL &&
                        task.getCommitTimes() > 0) {
                    handleButton.setText(mActivity.getString(R.string.taken_task_count));
                } else {
                    handleButton.setText(R.string.taken_task);
                }
                handleButton.setEnabled(true);
                handleButton.setOnClickListener(v -> {
                    // On success the fragment switches to the submit state locally and posts event
                    // status 2 without reloading the detail.
                    NetworkManager.acceptEmployerMission(missionId, missionType, new BaseCallBack(mActivity) {
                        @Override
                        public void onSuccess(Call call, Response response, Object object) {
                            AcceptTaskResult result = (AcceptTaskResult) object;
                            // The new participation id is needed because submitInfo commits
                            // against it.
                            participationId = result.getParticipationId();
                            task.setIsParticipation(1);
                            updateActionButton(StatusUtil.STATUS_SUBMIT_WORKS);
                            postStatusEvent(2);
                        }

                        @Override
                        public void onError(Call call, Response response, String errorMsg) {
                            // the server code 100933 is treated like a successful accept
                            if (response != null &&
                                    response.body() != null &&
                                    ((CommonResponse) response.body()).getC() == 100933) {
                                updateActionButton(StatusUtil.STATUS_SUBMIT_WORKS);
                                postStatusEvent(2);
                            }
                        }
                    });
                });
                break;
            // The button is disabled and shows the required hunter level formatted into the
            // string.
            case StatusUtil.STATUS_INCONFORMITY:
                handleButton.setEnabled(false);
                handleButton.setText(String.format(mActivity.getString(R.string.taskhall_item_need_level), task.getHunterLevel()));
                break;
            // Opening the panel resets the note and redraws it from selectedFile, so a file picked
            // earlier stays attached.
            case StatusUtil.STATUS_SUBMIT_WORKS:
                handleButton.setText(R.string.submit_product);
                handleButton.setBackgroundColor(getResources().getColor(R.color.color_submit_works));
                handleButton.setEnabled(true);
                handleButton.setTag("clean");
                handleButton.setOnClickListener(v -> {
                    uploadLayout.setVisibility(View.VISIBLE);
                    // During guide steps 1 to 3 the note is prefilled with a guide text, which
                    // also enables submit with no file.
                    if (GuideUtil.currentStep < 4 && GuideUtil.currentStep > 0) {
                        infoEditText.setText(R.string.guide_tip_additional_comments);
                    } else {
                        infoEditText.setText("");
                    }
                    updateDialogStatus();
                    submitButton.postDelayed(() -> {
                        if (GuideUtil.currentStep == 3) {
                            GuideUtil.showGuide4(mActivity, submitButton);
                        }
                    }, 100);
                });
                break;
            case StatusUtil.STATUS_WORKS_HAS_SUBMIT:
                handleButton.setText(R.string.product_has_submit);
                handleButton.setEnabled(false);
                break;
            case StatusUtil.STATUS_TASK_COMPLETE:
                handleButton.setText(R.string.daily_task_button_status_done);
                handleButton.setEnabled(false);
                break;
            case StatusUtil.STATUS_TASK_OVER:
                handleButton.setText(R.string.publish_finished);
                handleButton.setEnabled(false);
                break;
            case StatusUtil.STATUS_REFUSE:
                handleButton.setText(R.string.publish_refuse);
                handleButton.setEnabled(false);
                break;
            default:
                break;
        }
        // The status label shows only when the hunter has joined and may submit. Every other case
        // hides it, but it keeps its space in the layout.
        taskStatusText.setVisibility(task.getIsParticipation() == 1 && status == StatusUtil.STATUS_SUBMIT_WORKS ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the loading overlay and fetches the task. On success it replaces task, the
     * participation id, the header and the list of finished entries. Each success or error path
     * that gets past the activity check hides the overlay.
     */
    private void loadTaskDetail(long missionId, int missionType, int entrance, long participationId) {
        mActivity.showLoading();
        NetworkManager.taskDetailForHunter(missionId, missionType, entrance, participationId, new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response rawResponse, Object object) {
                // Returns before touching any views if the fragment has lost its activity or was
                // detached while the request was running.
                if (mActivity == null || isDetached()) {
                    return;
                }
                try {
                    // The callback object is converted to TaskOther by serializing it to JSON and
                    // parsing it back. If parsing throws, task keeps its previous value, which is
                    // null on the first load.
                    Gson gson = new Gson();
                    task = gson.fromJson(gson.toJson(object), new TypeToken<TaskOther>() {
                    }.getType());
                } catch (Exception e) {

                }

                if (task != null) {
                    // The server's participation id replaces the one from the arguments.
                    TaskOtherDetailFragment.this.participationId = task.getParticipationId();
                    showTaskDetail();
                    adapter.setNewData(task.getFinishedSituationVoList());
                }
                mActivity.hideLoading();
            }

            @Override
            public void onError(Call call, Response response, String errorMsg) {
                mActivity.hideLoading();
            }
        });
    }

    /**
     * Fills the header from task and then derives the status that drives the action button. It can
     * run again after each reload, because submitInfo reloads the detail.
     */
    private void showTaskDetail() {
        handleButton.setVisibility(View.VISIBLE);
        titleText.setText(task.getMissionTitle());
        List<String> requirementList = task.getMissionRequirementList();
        if (requirementList == null || requirementList.size() == 0) {
            requirementsLayout.setVisibility(View.GONE);
        } else if (requirementsLayout.getChildCount() <= 1) {
            // requirements are added once: a reload leaves those added before
            // Text size is in dip, but setMargins takes raw pixels, so the 10 below is 10 px.
            for (String requirement : requirementList) {
                TextView textView = new TextView(mActivity);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setTextColor(getResources().getColor(R.color.white_50));
                textView.setText(requirement);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                textView.setLayoutParams(params);
                requirementsLayout.addView(textView);
            }
        }
        List<Link> linkList = task.getMissionLinkList();
        if (linkList == null || linkList.size() == 0) {
            linksLayout.setVisibility(View.GONE);
        } else if (linksLayout.getChildCount() <= 1) {
            // links are added once: a reload leaves those added before
            for (Link link : linkList) {
                TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.wrap_link, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                textView.setLayoutParams(params);
                String title;
                String url = link.getUrl();
                // A link with an empty title is shown by its URL. Otherwise the trimmed title is
                // used.
                if (TextUtils.isEmpty(link.getTitle())) {
                    title = url;
                } else {
                    title = link.getTitle().trim();
                }
                // The text is wrapped in <u> and parsed with Html.fromHtml so that the link shows
                // underlined.
                textView.setText(Html.fromHtml("<u>" + title + "</u>"));
                textView.setOnClickListener(v -> showLinkDialog(link));
                linksLayout.addView(textView);
            }
        }
        GlideUtil.loadRoundImage(mActivity, task.getMissionIcon(), R.drawable.other_task_icon, taskPhoto);
        // An accept limit of -1 is shown as unlimited, and any other value is formatted into the
        // limit text.
        if (task.getAcceptLimit() == -1) {
            submitLimitText.setText(R.string.task_detail_submit_count_unlimit);
        } else {
            submitLimitText.setText(String.format(getString(R.string.task_detail_submit_count_limit), task.getAcceptLimit()));
        }
        // The amount spent is total minus left. For example, total 100 and left 30 pass 70 and 100
        // to the format string.
        consumeCoinText.setText(String.format(getString(R.string.task_detail_consume_coin),
                ComnUtil.formatCoin(task.getTotalCoinAmount() - task.getLeftCoinAmount()),
                ComnUtil.formatCoin(task.getTotalCoinAmount())));
        descriptionText.setText(task.getMissionDescription());
        surplusTimeText.setVisibility(View.VISIBLE);
        // A remaining time is shown only for mission status 2 with positive time left. Any other
        // combination shows the finished text.
        if (task.getMissionStatus() == 2 && task.getLeftMissionTime() > 0) {
            surplusTimeText.setText(String.format(getContext().getString(R.string.taskhall_detail_surplus_days),
                    ComnUtil.formatLeftTime(task.getLeftMissionTime())));
        } else {
            surplusTimeText.setText(getContext().getString(R.string.taskhall_detail_finished));
        }
        coinReward.setRewardType(RewardView.TYPE_COIN).setCoin(task.getUnitPrice());
        expReward.setRewardType(RewardView.TYPE_EXP).setExp(task.getExp());
        // Opens the read-only dialog with the hunter's submitted note and file. The scan button is
        // enabled only if that file has a download address.
        scanFileText.setOnClickListener(v -> {
            // get() has to run first, because building the dialog assigns additionalCommentsText,
            // dialogFileNameText, dialogFileSizeText, dialogFileIcon and scanFileButton, which are
            // used below.
            final ComnDialog dialog = uploadDialog.get();
            if (task != null) {
                additionalCommentsText.setText(task.getAdditionalComments());
                if (task.getAdditionalFileList() != null && task.getAdditionalFileList().size() > 0) {
                    // Only the first entry of the additional file list is shown, and any further
                    // files are ignored.
                    UploadFile file = task.getAdditionalFileList().get(0);
                    dialogFileNameText.setText(file.getFileName());
                    dialogFileSizeText.setText(ComnUtil.formetFileSize(file.getFileSize()));
                    RequestOptions options = new RequestOptions();
                    options.centerCrop()
                            .placeholder(R.drawable.dialog_file)
                            .error(R.drawable.dialog_file)
                            .fallback(R.drawable.dialog_file);
                    Glide.with(mActivity).load(file.getFileDownloadAddr()).apply(options).into(dialogFileIcon);
                    if (!TextUtils.isEmpty(file.getFileDownloadAddr())) {
                        scanFileButton.setEnabled(true);
                    } else {
                        scanFileButton.setEnabled(false);
                    }
                } else {
                    scanFileButton.setEnabled(false);
                }
            }
            dialog.show();
        });
        hunterCountText.setText(String.valueOf(task.getTotalPartakeMember()));
        // Both values are scaled by 100 before the int cast, so hundredths of a coin still move
        // the bar. For example, total 12.5 and left 2.5 give max 1250 and progress 1000.
        progressBar.setMax((int) (task.getTotalCoinAmount() * 100));
        progressBar.setProgress((int) ((task.getTotalCoinAmount() - task.getLeftCoinAmount()) * 100));

        // The third argument depends on where the page was opened from: from My Tasks it is the
        // reward-receive status, and otherwise it is the task action. The last argument tells
        // whether the remaining time has gone negative.
        int status = StatusUtil.getStatus(task.getMissionStatus(),
                task.getIsReceive(),
                entrance == HunterTask.ViewEntrance.MYTASK ? task.getReceiveRewardStatus() : task.getAction(),
                entrance,
                task.getLeftMissionTime() < 0);
        updateActionButton(status);
        // For statuses other than submit and accept, the "view submitted file" link is hidden in
        // the task hall and shown elsewhere. For those two statuses its visibility is left as it
        // was.
        if (status != StatusUtil.STATUS_SUBMIT_WORKS && status != StatusUtil.STATUS_GET_TASK) {
            if (entrance == HunterTask.ViewEntrance.TASKHALL) {
                scanFileText.setVisibility(View.INVISIBLE);
            } else {
                scanFileText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bottom sheet with three sources. Camera and gallery go through TakePhoto and end in
     * takeSuccess, while the file picker ends in onActivityResult with ADD_FILE.
     */
    protected void showSelectDialog() {
        final ComnDialog dialog = new ComnDialog(mActivity, R.layout.dialog_upload_file_select, Gravity.BOTTOM, true);
        dialog.getView(R.id.bt_from_camera).setOnClickListener(v -> {
            // The capture target is a new file under "extra", named with the current time in
            // milliseconds, so each capture gets its own name.
            File file = SDUtil.createFile("extra", String.format("image_header-%d.jpg", System.currentTimeMillis()));
            Uri imageUri = Uri.fromFile(file);

            getTakePhoto().onPickFromCapture(imageUri);
            dialog.dismiss();
        });
        dialog.getView(R.id.bt_from_gallery).setOnClickListener(v -> {
            getTakePhoto().onPickFromGallery();
            dialog.dismiss();
        });
        dialog.getView(R.id.bt_from_file).setOnClickListener(v -> {
            // The picked file comes back as a content URI, and onActivityResult resolves it to a
            // path.
            startActivityForResult(ComnUtil.getSelectFileIntent(), ADD_FILE);
            dialog.dismiss();
        });
        dialog.getView(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Bottom sheet for one task link, offering to open it in a browser or copy it.
     */
    protected void showLinkDialog(final Link link) {
        final ComnDialog dialog = new ComnDialog(mActivity, R.layout.dialog_op_url, Gravity.BOTTOM, true);
        dialog.getView(R.id.bt_open_link).setOnClickListener(v -> {
            ComnUtil.openBrowser(mActivity, link.getUrl());
            dialog.dismiss();
        });
        dialog.getView(R.id.bt_copy_link).setOnClickListener(v -> {
            // Copying only dismisses the sheet when there is a URL. With an empty URL nothing
            // happens and the sheet stays open.
            if (link != null) {
                String url = link.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    ClipboardUtil.clip(url);
                    ToastUtils.showShort(R.string.recommend_copy_link_tip);
                    dialog.dismiss();
                }
            }
        });
        dialog.getView(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Redraws the upload panel from selectedFile, but only while the panel is visible. When it is
     * hidden this does nothing, and the handle button calls it again on opening.
     */
    public void updateDialogStatus() {
        if (uploadLayout.getVisibility() == View.VISIBLE) {
            selectLayout.setVisibility(selectedFile != null ? View.VISIBLE : View.INVISIBLE);
            addButton.setVisibility(selectedFile != null ? View.GONE : View.VISIBLE);
            submitButton.setEnabled(selectedFile != null || !TextUtils.isEmpty(infoEditText.getText().toString()));
            if (selectedFile != null) {
                fileNameText.setText(selectedFile.getName());
                fileSizeText.setText(ComnUtil.formetFileSize(selectedFile.length()));
                RequestOptions options = new RequestOptions();
                options.centerCrop()
                        .placeholder(R.drawable.dialog_file)
                        .error(R.drawable.dialog_file)
                        .fallback(R.drawable.dialog_file);
                Glide.with(mActivity).load(selectedFile).apply(options).into(fileIcon);
            }
        }
    }

    /**
     * Commits the trimmed note and the uploaded file, if any, for the current participation id. On
     * success it records the submission on task, resets the panel, posts event status 3 and
     * reloads the detail.
     */
    public void submitInfo(UpLoadFileResult upLoadFileResult) {
        uploadProgress.setVisibility(View.VISIBLE);
        // Cleared on each call so that a retry after a failed commit does not send the file twice.
        uploadFiles.clear();
        if (selectedFile != null && upLoadFileResult != null) {
            UploadFile uploadFile = new UploadFile();
            uploadFile.setFileName(selectedFile.getName());
            uploadFile.setFileDownloadAddr(upLoadFileResult.getUrl());
            uploadFile.setFileSize(upLoadFileResult.getSize());
            uploadFiles.add(uploadFile);
        }

        NetworkManager.commitFinishedEmployerMissionInfo(participationId, missionType, infoEditText.getText().toString().trim(), uploadFiles, new BaseCallBack(mActivity) {
            @Override
            public void onSuccess(Call call, Response rawResponse, Object object) {
                // The plain publish toast is used when the guide step is 0 or the task is not
                // audited. Otherwise the commit_success text is shown.
                if (GuideUtil.currentStep == 0 || task.getIsAudit() != 1) {
                    ToastUtils.showShort(R.string.publish_commit_success);
                } else {
                    ToastUtils.showShort(R.string.commit_success);
                }

                uploadProgress.setVisibility(View.INVISIBLE);
                contentLayout.setIntercept(false);
                // Mirrors the submission onto task so that it can be shown before the reload below
                // returns.
                task.setAdditionalComments(infoEditText.getText().toString().trim());
                task.setFileName(selectedFile != null ? selectedFile.getName() : null);
                task.setFileSize(selectedFile != null ? selectedFile.length() : 0);
                task.setFileDownloadAddr(upLoadFileResult != null ? upLoadFileResult.getUrl() : null);
                selectedFile = null;
                uploadLayout.setVisibility(View.GONE);
                // The count must rise before updateActionButton(STATUS_GET_TASK), whose case reads
                // it to pick the label.
                task.setCommitTimes(task.getCommitTimes() + 1);
                updateActionButton(StatusUtil.STATUS_GET_TASK);
                postStatusEvent(3);
                // The reload recomputes the real status from the server, replacing the accept
                // state that was set just above.
                loadTaskDetail(missionId, missionType, entrance, participationId);
                // While the guide is running (any step other than -1), a successful submit closes
                // the whole activity.
                if (GuideUtil.currentStep != -1) {
                    mActivity.finish();
                }
            }

            @Override
            public void onError(Call call, Response rawResponse, String errorMsg) {
                uploadProgress.setVisibility(View.INVISIBLE);
                contentLayout.setIntercept(false);
            }
        });
    }

    /**
     * In the task hall with a known pager position, the event carries that position. Otherwise it
     * identifies the task by missionId and participationId. The callers send 2 after accepting and
     * 3 after submitting.
     */
    final void postStatusEvent(int status) {
        if (entrance == HunterTask.ViewEntrance.TASKHALL && pagerPosition >= 0) {
            EventBus.getDefault().post(new TaskHallStatusEvent(pagerPosition, status, missionType));
        } else {
            EventBus.getDefault().post(new TaskHallStatusEvent(status, missionType, missionId, participationId));
        }
    }

    /**
     * Created lazily and wrapped by TakePhotoInvocationHandler, so each TakePhoto call first
     * passes through invoke() for its permission check.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder()
                    .setWithOwnGallery(false)
                    .setCorrectImage(true)
                    .create());
        }
        return takePhoto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that TakePhoto restores its saved state before the
        // fragment goes on.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first, for the camera and gallery. Only ADD_FILE is
        // handled here.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_FILE:
                    Uri uri = data.getData();
                    String path = UriParseUtil.getRealPathFromUri(mActivity, uri);
                    // A null path or a file that does not exist falls through to the select-failed
                    // toast. A file over the limit gets the too-large toast instead and returns.
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists()) {
                            if (file.length() <= MAX_FILE_SIZE) {
                                selectedFile = file;
                                updateDialogStatus();
                            } else {
                                ToastUtils.showShort(R.string.file_too_large);
                            }
                            return;
                        }
                    }
                    ToastUtils.showShort(R.string.select_file_failed);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The param saved in invoke() is passed back so that TakePhoto can run the call that was
        // waiting for permission.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type, pendingPermissionParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Applies the same 50 MB check as the file picker. A missing path or file is ignored
        // without a toast.
        String path = result.getImage().getOriginalPath();
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                if (file.length() <= MAX_FILE_SIZE) {
                    selectedFile = file;
                    updateDialogStatus();
                } else {
                    ToastUtils.showShort(R.string.file_too_large);
                }
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingPermissionParam = invokeParam;
        }
        return type;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only while the guide is off (step -1), back is blocked during an upload and otherwise
        // closes an open upload panel before it leaves the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && GuideUtil.currentStep == -1) {
            if (uploadProgress.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort(R.string.wait_upload);
                return true;
            } else if (uploadLayout.getVisibility() == View.VISIBLE) {
                uploadLayout.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
