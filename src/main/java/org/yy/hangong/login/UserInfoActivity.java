/*
 * Shows the logged-in user's avatar, nickname and user id from the static MAppliction.user and
 * offers four actions: copy the id, edit the nickname, log out and delete the account. Nickname
 * edits go through the presenter and come back as a ModifyEvent, which updates both the view and
 * MAppliction.user. Account deletion uses a callback and, on success, runs the same logout() as
 * the logout button. logout() clears the in-memory user and token, blanks the stored token, posts
 * a status 1 LoginEvent and closes the screen. The EventBus subscription spans onCreate to
 * onDestroy.
 */
package org.yy.hangong.login;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.login.api.bean.ModifyBody;

import unnamed.PrefUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoader;
import unnamed.AppUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.EditDialog;
import unnamed.ModifyEvent;
import unnamed.RateCallback;
import unnamed.LoginEvent;
import unnamed.LoginPresenter;

/**
 * Profile screen that edits the nickname, copies the user id, logs out, and deletes the account.
 * It reads MAppliction.user directly, so it must only be opened while a user is logged in.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Kept so that a second tap on the nickname row can dismiss a dialog that is still showing
     * before a new one replaces it.
     */
    public EditDialog editDialog;

    public TextView nicknameView;
    public TextView userIdView;
    public ImageView avatarView;

    /**
     * Assigned near the end of onCreate; the click listeners that use it cannot fire until
     * onCreate returns, so it is set before any of them runs.
     */
    public LoginPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        View delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs confirmation: only the positive button starts the request, and
                // the negative button just dismisses the dialog.
                new AlertDialog.Builder(UserInfoActivity.this)
                        .setTitle(R.string.prompt)
                        .setMessage(R.string.logout_manage_hint)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showLoading();
                                // On success the loading state is cleared before logout() closes
                                // the screen. On error a generic fetch_failed toast is shown and
                                // the message from the presenter is not displayed.
                                presenter.deleteAccount(new RateCallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        dismissLoading();
                                        logout();
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        dismissLoading();
                                        AppUtils.showToast(R.string.fetch_failed);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View nicknameContainer = findViewById(R.id.nknm_ctnr);
        nicknameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any dialog still showing is closed first, so two edit dialogs never stack.
                if (editDialog != null && editDialog.isShowing()) {
                    editDialog.dismiss();
                }

                editDialog = new EditDialog(UserInfoActivity.this, R.string.edit_nickname, new EditDialog.Callback() {
                    @Override
                    public void onConfirm(String nickname, String initialText) {
                        // The dialog stays open on either validation failure so the user can
                        // correct the text. For example, a 21-character nickname is rejected and a
                        // 20-character one is accepted, with length counted in Java chars (UTF-16
                        // units).
                        if (TextUtils.isEmpty(nickname)) {
                            AppUtils.showToast(R.string.nickname_cannot_be_empty);
                            return;
                        }
                        if (nickname.length() > 20) {
                            AppUtils.showToast(R.string.nickname_too_long);
                            return;
                        }
                        // The dialog closes as soon as the request is sent, not when the result
                        // arrives; handleModifyEvent shows the result later.
                        updateNickname(nickname);
                        editDialog.dismiss();
                    }
                }, MAppliction.user.nickname);
                editDialog.setMessage(R.string.input_nickname_hint);
                editDialog.show();
            }
        });

        View logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(UserInfoActivity.this)
                        .setTitle(R.string.logout)
                        .setMessage(R.string.logout_hint)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                logout();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });


        avatarView = findViewById(R.id.avatar);
        nicknameView = findViewById(R.id.nickname);
        userIdView = findViewById(R.id.user_id);
        nicknameView.setText(MAppliction.user.nickname);
        userIdView.setText(MAppliction.user.userId);
        userIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip carries the user id as plain text under a fixed label.
                ClipData clip = ClipData.newPlainText("Label", MAppliction.user.userId);
                clipboard.setPrimaryClip(clip);
                AppUtils.showToast(R.string.user_id_copied);
            }
        });
        // The avatar is loaded from the stored user object; later avatar changes arrive through
        // handleModifyEvent.
        ImageLoader.load(avatarView, MAppliction.user.avatar);
        presenter = new LoginPresenter();
        // Registering last means handleModifyEvent only runs once the views it writes to have been
        // found.
        EventBus.getDefault().register(this);
    }

    /**
     * Only the nickname and userId are set in the body; the result arrives as a ModifyEvent, where
     * dismissLoading() clears the progress state.
     */
    public final void updateNickname(String nickname) {
        showLoading();
        ModifyBody body = new ModifyBody();
        body.nickName = nickname;
        body.userId = MAppliction.user.userId;
        presenter.modifyUserInfo(body);
    }

    public final void logout() {
        // With the user cleared, LoginActivity.onStart will not finish itself immediately the next
        // time it opens.
        MAppliction.userToken = null;
        MAppliction.user = null;

        // The stored token is overwritten with an empty string rather than removed.
        PrefUtils.putString("user_token", "");
        // Status 1 falls outside the 0, 2 and 3 handled by the login and registration screens'
        // handleLogin, so they take no action on it.
        EventBus.getDefault().post(new LoginEvent(1));
        finish();
    }

    @Subscribe
    public void handleModifyEvent(ModifyEvent event) {
        // Type 4 is success: only non-empty returned fields update the view and MAppliction.user.
        // Types 5–8 are failure toasts, and any type clears the progress state.
        switch (event.type) {
            case 4:
                // event.user is read only in this branch, so the failure types never depend on it
                // carrying a user.
                if (!TextUtils.isEmpty(event.user.avatar)) {
                    ImageLoader.load(avatarView, event.user.avatar);
                    MAppliction.user.avatar = event.user.avatar;
                }
                if (!TextUtils.isEmpty(event.user.nickname)) {
                    nicknameView.setText(event.user.nickname);
                    MAppliction.user.nickname = event.user.nickname;
                }
                AppUtils.showToast(R.string.modify_succeed);
                break;
            case 5:
                AppUtils.showToast(R.string.fetch_failed);
                break;
            case 6:
                AppUtils.showToast(R.string.nickname_too_long);
                break;
            case 7:
                AppUtils.showToast(R.string.nickname_empty_refused);
                break;
            case 8:
                AppUtils.showToast(R.string.modify_refused);
                break;
        }
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
