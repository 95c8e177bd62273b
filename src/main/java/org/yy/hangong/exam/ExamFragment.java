/*
 * Builds the exam home screen. The header shows the user's nickname, avatar and membership state.
 * Below it is a four-column menu grid of fixed items whose integer codes drive a single click
 * switch. The items list is shared by the adapter, the span-size lookup and the item decoration,
 * all indexed by adapter position. The header starts from MAppliction.user and then follows
 * EventBus events for login, purchase, profile edits and subject switches. The fragment registers
 * with EventBus when its view is created and unregisters when the view is destroyed, before it
 * drops the binding that the handlers write to.
 */
package org.yy.hangong.exam;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseFragment;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.buy.BuyActivity;
import org.yy.hangong.buy.api.bean.BuyResult;
import org.yy.hangong.exam.bean.SettingItem;
import org.yy.hangong.exam.detail.QuestionActivity;
import org.yy.hangong.greendao.ErrorDao;
import org.yy.hangong.greendao.ExamDao;
import org.yy.hangong.login.LoginActivity;
import org.yy.hangong.login.UserInfoActivity;
import org.yy.hangong.login.api.bean.User;
import org.yy.hangong.search.SearchActivity;
import org.yy.hangong.settings.AboutActivity;
import org.yy.hangong.subject.SubjectChooseActivity;
import org.yy.hangong.subject.bean.Subject;
import org.yy.hangong.web.WebActivity;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.ClearDialog;
import unnamed.DaoManager;
import unnamed.DaoSession;
import org.greenrobot.eventbus.EventBus;
import unnamed.ExamFragmentBinding;
import unnamed.ListItem;
import unnamed.ImageLoader;
import unnamed.LoginEvent;
import unnamed.Logger;
import unnamed.ModifyEvent;
import unnamed.PrefUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TextItem;

/**
 * 考试模块首页
 *
 */
public class ExamFragment extends BaseFragment {

    /**
     * Cleared in onDestroyView after EventBus unregistration, since every event handler below
     * writes to it.
     */
    public ExamFragmentBinding binding;
    public MenuAdapter adapter;
    public Dialog loadingDialog;
    /**
     * The adapter, span lookup and decoration all index this list by position, so its order is the
     * grid order.
     */
    public List<ListItem> items;
    /**
     * Created on the first history tap and reused for later taps.
     */
    public ClearDialog clearDialog;

    /**
     * Codes 10 to 17 each have a case in the click switch. A new item with any other code falls to
     * the default branch, so it needs its own case if it should do anything other than open
     * questions.
     */
    public final void buildItems() {
        items = new ArrayList<>();
        // Item codes 0 to 4 fall to the default branch of the click switch and are passed to
        // QuestionActivity as the grid item; MenuAdapter opens ReportActivity for code 5 itself.
        items.add(new TextItem(getString(R.string.item_title_single), R.drawable.item_icon_single, 0));
        items.add(new TextItem(getString(R.string.item_title_multi), R.drawable.item_icon_multi, 1));
        items.add(new TextItem(getString(R.string.item_title_judge), R.drawable.item_icon_judge, 2));
        items.add(new TextItem(getString(R.string.item_title_error), R.drawable.item_icon_error, 3));
        items.add(new TextItem(getString(R.string.item_title_favo), R.drawable.item_icon_favo, 4));
        items.add(new TextItem(getString(R.string.item_title_mock), R.drawable.item_icon_mock, 5));
        // Two blank fillers with code 6 pad the grid; MenuAdapter ignores clicks on them.
        items.add(new TextItem("", R.drawable.item_icon_empty, 6));
        items.add(new TextItem("", R.drawable.item_icon_empty, 6));
        items.add(new SettingItem(R.string.setting_item_search, R.drawable.setting_item_icon_search, 16));
        items.add(new SettingItem(R.string.setting_item_subject, R.drawable.setting_item_icon_subject, 17));
        items.add(new SettingItem(R.string.setting_item_certificate, R.drawable.setting_item_icon_certificate, 10));
        items.add(new SettingItem(R.string.setting_item_history, R.drawable.setting_item_icon_history, 11));
        items.add(new SettingItem(R.string.setting_item_feedback, R.drawable.setting_item_icon_feedback, 12));
        items.add(new SettingItem(R.string.setting_item_mark, R.drawable.setting_item_icon_mark, 13));
        items.add(new SettingItem(R.string.setting_item_share, R.drawable.setting_item_icon_share, 14));
        items.add(new SettingItem(R.string.setting_item_about, R.drawable.setting_item_icon_about, 15));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ExamFragmentBinding.inflate(inflater, container, false);
        // The title starts from the stored subject title, and subjectSwitch replaces it when a
        // Subject event arrives.
        binding.titleView.setText(PrefUtils.getString("subject_title"));
        // The layout manager and decoration read items only during layout, which needs the adapter
        // set below, so building items after them still works.
        binding.recyclerView.setLayoutManager(createLayoutManager(4));
        binding.recyclerView.addItemDecoration(createItemDecoration());
        // When logged out this opens login, and when logged in it opens the profile screen; each
        // branch records its own analytics event.
        binding.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MAppliction.user == null) {
                    startLogin();
                    Analytics.getInstance().trackEvent("登录");
                } else {
                    startActivity(new Intent(getContext(), UserInfoActivity.class));
                    Analytics.getInstance().trackEvent("用户信息");
                }
            }
        });
        // Purchase needs a signed-in user, so a logged-out tap opens login instead; the analytics
        // event is recorded in both cases.
        binding.buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MAppliction.user == null) {
                    startLogin();
                } else {
                    startActivity(new Intent(getContext(), BuyActivity.class));
                }
                Analytics.getInstance().trackEvent(getString(R.string.exam_fragment_buy_title));
            }
        });
        // Must run before the adapter is built, because the adapter takes this list.
        buildItems();
        adapter = new MenuAdapter(items, new MenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int adapter) {
                // The int parameter named adapter is the tapped item's code; it shadows the
                // adapter field.
                switch (adapter) {
                    case 16:
                        startActivity(new Intent(getContext(), SearchActivity.class));
                        break;
                    case 17:
                        startActivity(new Intent(getContext(), SubjectChooseActivity.class));
                        break;
                    case 10:
                        WebActivity.openUrl(getContext(), "http://cx.mem.gov.cn/cms/html/certQuery/certQuery.do?method=getCertQueryLoginWx");
                        break;
                    case 12:
                        WebActivity.openUrl(getContext(), "https://support.qq.com/product/YOUR_PRODUCT_ID");
                        break;
                    case 11: {
                        // The confirm listener is bound once, together with the dialog.
                        if (clearDialog == null) {
                            clearDialog = new ClearDialog(getContext(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearDialog.dismiss();
                                    DaoSession session = DaoManager.getInstance().getSession();
                                    // subject_id is read when confirm is tapped, not when the
                                    // dialog was built. Only the current subject's exam and error
                                    // rows are deleted, even after a subject switch.
                                    session.getExamDao().queryBuilder().where(ExamDao.Properties.Level.eq(PrefUtils.getInt("subject_id")))
                                            .buildDelete().executeDeleteWithoutDetachingEntities();
                                    session.getErrorDao().queryBuilder().where(ErrorDao.Properties.Level.eq(PrefUtils.getInt("subject_id")))
                                            .buildDelete().executeDeleteWithoutDetachingEntities();
                                    AppUtils.showToast(R.string.history_clear_success);
                                }
                            });
                        }
                        // A repeated tap while the dialog is open returns without showing it
                        // again.
                        if (clearDialog.isShowing()) {
                            return;
                        }
                        clearDialog.show();
                        break;
                    }
                    case 13: {
                        // If no app can handle the market URI, startActivity throws, and the catch
                        // turns that into a toast.
                        try {
                            Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            AppUtils.showToast(R.string.not_install_market);
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 14: {
                        Intent share_intent = new Intent();
                        share_intent.setAction(Intent.ACTION_SEND);
                        share_intent.setType("text/plain");
                        share_intent.putExtra(Intent.EXTRA_SUBJECT, "应用分享");
                        share_intent.putExtra(Intent.EXTRA_TEXT, "最全免费电工考试题库！https://app.example/");
                        // The chooser makes the user pick a target app on every share instead of
                        // using a default.
                        share_intent = Intent.createChooser(share_intent, "分享");
                        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(share_intent);
                        Analytics.getInstance().trackEvent(getString(R.string.setting_item_share));
                        break;
                    }
                    case 15:
                        startActivity(new Intent(getContext(), AboutActivity.class));
                        break;
                    // Question modes need a signed-in, unexpired user. No user gives a toast. An
                    // expired membership opens the purchase screen with a toast. Only otherwise
                    // does QuestionActivity start with the item code.
                    default: {
                        User user2 = MAppliction.user;
                        if (user2 == null) {
                            AppUtils.showToast(R.string.user_not_login);
                        } else if (user2.expire) {
                            startActivity(new Intent(getContext(), BuyActivity.class));
                            AppUtils.showToast(R.string.user_vip_expire);
                        } else {
                            QuestionActivity.startByType(getContext(), adapter);
                        }
                        break;
                    }
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // Fills the header from the current global user before any event arrives.
        updateUserInfo(MAppliction.user);
        // Registered per view and paired with the unregister in onDestroyView, so handlers only
        // run while a binding exists.
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    /**
     * Adds a horizontal inset only to style-1 items, which span two of the four columns, so two of
     * them share a row.
     */
    public final RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int p = parent.getChildAdapterPosition(view);
                if (items.get(p).style == 1) {
                    // The parity of the position picks the side. For style-1 items at positions 8
                    // and 9, position 8 gets the right inset and 9 the left, which puts the gap
                    // between the pair. A pair starting at an odd position would get its insets on
                    // the outer edges instead.
                    if (p % 2 > 0) {
                        outRect.right = 0;
                        outRect.left = getResources().getDimensionPixelOffset(R.dimen.padding_small);
                    } else {
                        outRect.left = 0;
                        outRect.right = getResources().getDimensionPixelOffset(R.dimen.padding_small);
                    }
                }
            }
        };
    }

    /**
     * Maps each item's style to a span width in the grid.
     */
    public final GridLayoutManager createLayoutManager(int spanCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Read from the layout manager at call time, so it tracks later span-count changes
                // rather than the parameter it shadows.
                int spanCount = layoutManager.getSpanCount();
                // With four columns, style 0 takes one span (four per row) and style 1 takes two
                // (two per row). Any other style fills the whole row.
                switch (items.get(position).style) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return spanCount;
                }
            }
        });
        return layoutManager;
    }

    /**
     * Reads MAppliction.user rather than the result; BuyActivity sets the global before posting,
     * so both hold the same user.
     */
    @Subscribe
    public void handleBuyEvent(BuyResult result) {
        updateUserInfo(MAppliction.user);
    }

    /**
     * Status 0 shows a success toast, refreshes the header with the event's user and hides
     * loading. Status 2 shows a failure toast and hides loading. Status 1 resets the header to the
     * logged-out look. Any other status is ignored.
     */
    @Subscribe
    public void handleLogin(LoginEvent event) {
        Logger.log("handleLogin " + event.status);
        switch (event.status) {
            case 0:
                AppUtils.showToast(R.string.login_success);
                updateUserInfo(event.user);
                dismissLoading();
                break;
            case 2:
                AppUtils.showToast(R.string.login_fail);
                dismissLoading();
                break;
            case 1:
                updateUserInfo(null);
                break;
            default:
                break;
        }
    }

    /**
     * Only type 4 events change the header, and only non-empty avatar or nickname values replace
     * what is shown, so a partial edit keeps the other field.
     */
    @Subscribe
    public void handleModifyEvent(ModifyEvent event) {
        if (event.type == 4) {
            if (!TextUtils.isEmpty(event.user.avatar)) {
                ImageLoader.load(binding.avatarView, event.user.avatar);
            }
            if (!TextUtils.isEmpty(event.user.nickname)) {
                binding.nicknameView.setText(event.user.nickname);
            }
        }
    }

    /**
     * With no user, the header shows the login prompt, the default avatar and no-membership text
     * with the badge off. An expired user gets expired text with the badge off. Otherwise the
     * badge is on and the text is the forever label or the expiry date.
     */
    public final void updateUserInfo(User user) {
        if (user == null) {
            binding.nicknameView.setText(R.string.user_to_login);
            binding.avatarView.setImageResource(R.drawable.user_default);
            binding.expireView.setText(R.string.user_vip_none);
            binding.vipBadge.setSelected(false);
        } else {
            ImageLoader.load(binding.avatarView, user.avatar);
            binding.nicknameView.setText(user.nickname);
            if (user.expire) {
                binding.expireView.setText(R.string.user_vip_expired);
                binding.vipBadge.setSelected(false);
            } else {
                if (user.forever) {
                    binding.expireView.setText(R.string.user_vip_forever);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS'Z'");
                    try {
                        // The timestamp is reformatted to slash-separated year/month/day. If
                        // parsing throws for any reason, the raw expire_time string is shown with
                        // the same prefix.
                        Date date = isoFormat.parse(user.expire_time);
                        binding.expireView.setText(String.format(getString(R.string.expire_time_prefix), format.format(date)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        binding.expireView.setText(String.format(getString(R.string.expire_time_prefix), user.expire_time));
                    }
                }
                binding.vipBadge.setSelected(true);
            }
        }
    }

    public final void startLogin() {
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    /**
     * 隐藏加载中
     */
    public void dismissLoading() {
        // The null check makes this a no-op when no loading dialog exists.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first matters because every handler writes to binding, which is cleared on
        // the next line.
        EventBus.getDefault().unregister(this);
        binding = null;
    }

    /**
     * Only the title follows the switch; item actions read subject_id from preferences themselves.
     */
    @Subscribe
    public void subjectSwitch(Subject subject) {
        binding.titleView.setText(subject.title);
    }
}
