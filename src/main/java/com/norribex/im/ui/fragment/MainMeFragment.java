/*
 * Shows the signed-in user's profile on a settings-style screen and opens other activities when
 * its rows are tapped. bindView attaches the views and makes this fragment the click listener for
 * each row, and onClick sends each row id to its activity. onInitViewModel registers LiveData
 * observers that fill the name, account code, portrait and subscription row, and also write the
 * portrait and subscription into the AppInfo singleton. onResume asks again for the current user's
 * profile each time, so the observers run again. The userInfo field, set by the profile observer,
 * is what the avatar tap reads, and the observers depend on bindView having filled the view
 * fields.
 */
package com.norribex.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norribex.im.R;
import com.norribex.im.control.ImageActivity;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.im.IMManager;
import com.norribex.im.model.MySubscription;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.net.AppInfo;
import com.norribex.im.subscribe.activity.MySubscriptionActivity;
import com.norribex.im.ui.WebActivity;
import com.norribex.im.ui.activity.AccountAndSelfActivity;
import com.norribex.im.ui.activity.MyAccountActivity;
import com.norribex.im.ui.activity.MyCollectionActivity;
import com.norribex.im.ui.activity.NewMessageRemindActivity;
import com.norribex.im.ui.activity.PrivacyActivity;
import com.norribex.im.ui.activity.ScanActivity;
import com.norribex.im.ui.activity.UserFriendCircleActivity;
import com.norribex.im.ui.widget.SelectableRoundedImageView;
import com.norribex.im.utils.ImageLoaderUtils;
import com.norribex.im.utils.RongGenerate;
import com.norribex.im.viewmodel.AppViewModel;
import com.norribex.im.viewmodel.SubscriptionViewModel;
import com.norribex.im.viewmodel.UserInfoViewModel;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.LangUtils;

import java.util.ArrayList;

public class MainMeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.user_img)
    SelectableRoundedImageView userImg;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_usercode)
    TextView tvUsercode;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.linear_user_query)
    LinearLayout linearUserQuery;
    @BindView(R.id.relative_search)
    RelativeLayout relativeSearch;
    @BindView(R.id.relative_new_message)
    RelativeLayout relativeNewMessage;
    @BindView(R.id.relative_account)
    RelativeLayout relativeAccount;
    @BindView(R.id.relative_self)
    RelativeLayout relativeSelf;
    @BindView(R.id.relative_setting)
    RelativeLayout relativeSetting;
    @BindView(R.id.relative_collection)
    RelativeLayout relativeCollection;
    @BindView(R.id.relative_photo)
    RelativeLayout relativePhoto;
    @BindView(R.id.relative_us)
    RelativeLayout relativeUs;
    @BindView(R.id.relative_help)
    RelativeLayout relativeHelp;
    @BindView(R.id.relative_fang_pian)
    RelativeLayout relativeFangPian;
    @BindView(R.id.rlSubscribe)
    RelativeLayout rlSubscribe;
    @BindView(R.id.vDivider)
    View vDivider;
    /**
     * Handle returned by ButterKnife.bind and released in onDestroyView; unbinding it a second
     * time throws IllegalStateException.
     */
    Unbinder unbinder;

    private AppViewModel appViewModel;
    /**
     * Last profile delivered with SUCCESS status; it stays null until then, and while it is null
     * the avatar tap does nothing.
     */
    private UserInfo userInfo;
    private SubscriptionViewModel subscriptionViewModel;

    private UserInfoViewModel userInfoViewModel;

    @Override
    public void bindView(View v) {
        // Fills every @BindView field from v; this has to happen before the listener calls below,
        // or those fields would still be null.
        unbinder = ButterKnife.bind(this, v);

        // rightImg, tvUsername, tvUsercode and vDivider get no listener, so taps on them never
        // reach onClick.
        userImg.setOnClickListener(this);
        linearUserQuery.setOnClickListener(this);
        relativeSearch.setOnClickListener(this);
        relativeSetting.setOnClickListener(this);
        relativeNewMessage.setOnClickListener(this);
        relativeAccount.setOnClickListener(this);
        relativeSelf.setOnClickListener(this);
        relativeUs.setOnClickListener(this);
        relativeCollection.setOnClickListener(this);
        relativePhoto.setOnClickListener(this);
        relativeHelp.setOnClickListener(this);
        relativeFangPian.setOnClickListener(this);
        rlSubscribe.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_me2;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void onInitViewModel() {
        // The user-info and subscription view models are scoped to this fragment, while
        // AppViewModel is scoped to the host activity and so is shared with everything else in
        // that activity.
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        appViewModel = ViewModelProviders.of(getActivity()).get(AppViewModel.class);
        subscriptionViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel.class);

        // Only a successful result with non-null data is stored in AppInfo. Loading and error
        // states leave the stored subscription as it was. The row is shown here as well, for an
        // answer that comes after the user info.
        subscriptionViewModel.getMySubscription().observe(this, new Observer<Resource<MySubscription>>() {
            @Override
            public void onChanged(Resource<MySubscription> mySubscriptionResource) {
                // Status is checked before data is read, so loading or error results with leftover
                // data are ignored.
                if (mySubscriptionResource.status == Status.SUCCESS) {
                    MySubscription data = mySubscriptionResource.data;
                    if (data != null) {
                        AppInfo.getInstance().setMySubscription(data);
                        rlSubscribe.setVisibility(View.VISIBLE);
                        vDivider.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Acts only on a successful result with data; any other result leaves the name, portrait
        // and labels showing their previous values.
        userInfoViewModel.getUserInfo().observe(MainMeFragment.this, userInfoResource -> {


            if (userInfoResource.data != null && userInfoResource.status == Status.SUCCESS) {
                tvUsername.setText(userInfoResource.data.getName());
                String portraitPath = userInfoResource.data.getPortraitUri();
                // TextUtils.isEmpty treats both null and "" as empty, so either one leads to a
                // generated default avatar built from the user's id and name.
                if (TextUtils.isEmpty(portraitPath)) {
                    String portrait = RongGenerate.generateDefaultAvatar(getActivity(),
                            userInfoResource.data.getId(), userInfoResource.data.getName());
                    ImageLoaderUtils.displayUserPortraitImage(portrait, userImg);
                    //存储头像
                    AppInfo.getInstance().setMyPortrait(portrait);
                } else {
                    ImageLoaderUtils.displayUserPortraitImage(portraitPath, userImg);
                    //存储头像
                    AppInfo.getInstance().setMyPortrait(portraitPath);
                }

                // A null account code leaves the label's previous text in place rather than
                // clearing it.
                if (userInfoResource.data.getStAccount() != null)
                    tvUsercode.setText("畅言号：" + userInfoResource.data.getStAccount());
                // Stored only after the views are updated; the avatar click handler reads it later
                // to find the large portrait.
                userInfo = userInfoResource.data;

                // The subscription row and its divider follow the AppInfo flag.
                if (AppInfo.getInstance().getSubscribe()) {
                    rlSubscribe.setVisibility(View.VISIBLE);
                    vDivider.setVisibility(View.VISIBLE);
                } else {
                    // When the flag is false, this hides the row even if the subscription observer
                    // has just shown it, so whichever observer fires last decides what is visible.
                    rlSubscribe.setVisibility(View.GONE);
                    vDivider.setVisibility(View.GONE);
                }
            }
        });

        // Updates only the account code label, and, unlike the profile observer, it accepts any
        // status as long as data is present.
        userInfoViewModel.getStAccount().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(Resource<UserInfo> userInfoResource) {
                if (userInfoResource.data != null) {
                    tvUsercode.setText("畅言号：" + userInfoResource.data.getStAccount());
                }
            }
        });

        appViewModel.getLanguageLocal().observe(this, rcLocale -> {
            if (rcLocale == LangUtils.RCLocale.LOCALE_US) {
            }
        });

        // Requested once when the view models are set up; unlike the profile, it is not requested
        // again on resume.
        subscriptionViewModel.requestMySubscriptionData();

    }

    /**
     * Dispatches on the tapped view's id; linear_user_query and relative_setting both open
     * MyAccountActivity, and an id with no case does nothing.
     */
    @Override
    protected void onClick(View v, int id) {
        switch (id) {
            case R.id.linear_user_query:
                startActivity(new Intent(getActivity(), MyAccountActivity.class));
                break;
            case R.id.user_img:
                if (userInfo != null) {
                    ArrayList<String> imgs = new ArrayList<>();
                    // A one-item list holding the large portrait, and INDEX 0 selects that item in
                    // the viewer.
                    imgs.add(userInfo.getBigPortraitUri());
                    Intent intent = new Intent(getActivity(), ImageActivity.class);
                    intent.putStringArrayListExtra("IMGS", imgs);
                    intent.putExtra("INDEX", 0);
                    startActivity(intent);
                    // Passing 0 for both animations turns off the transition animation when the
                    // image viewer opens.
                    getActivity().overridePendingTransition(0, 0);
                }

                break;
            case R.id.relative_search:
                startActivity(new Intent(getContext(), ScanActivity.class));
                break;

            case R.id.relative_account:
                startActivity(new Intent(getActivity(), AccountAndSelfActivity.class));
                break;
            case R.id.relative_self:
                startActivity(new Intent(getActivity(), PrivacyActivity.class));
                break;
            case R.id.relative_setting:
                startActivity(new Intent(getActivity(), MyAccountActivity.class));
                break;
            case R.id.relative_new_message:
                startActivity(new Intent(getActivity(), NewMessageRemindActivity.class));
                break;
            case R.id.relative_collection:
                Intent intent = new Intent(getContext(), MyCollectionActivity.class);
                intent.putExtra("INPUT_TYPE", "INPUT_TYPE");
                startActivity(intent);
                break;
            // The braces give each of these cases its own scope, so each can declare its own i;
            // without them, the names would clash across the switch.
            case R.id.relative_photo: {
                Intent i = new Intent(getContext(), UserFriendCircleActivity.class);
                // The friend-circle screen gets the current user's id from RongIM, not from the
                // loaded userInfo.
                i.putExtra("USER_CODE", RongIM.getInstance().getCurrentUserId());
                startActivity(i);
                break;
            }
            case R.id.relative_us: {
                // WebActivity reads the page address from action_url and the toolbar text from
                // title.
                Intent i = new Intent(getContext(), WebActivity.class);
                i.putExtra("action_url", "https://wap.chatapp.example/index.html");
                i.putExtra("title", "关于我们");
                startActivity(i);
                break;
            }
            case R.id.relative_help: {
                Intent i = new Intent(getContext(), WebActivity.class);
                i.putExtra("title", "帮助中心");
                i.putExtra("action_url", "https://wap.chatapp.example/help.html");
                startActivity(i);
                break;
            }
            case R.id.relative_fang_pian: {
                Intent i = new Intent(getContext(), WebActivity.class);
                i.putExtra("action_url", "https://wap.chatapp.example/anqzhin.html");
                i.putExtra("title", "");
                startActivity(i);
                break;
            }
            case R.id.rlSubscribe: {
                startActivity(new Intent(getContext(), MySubscriptionActivity.class));
                break;
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field so no destroyed view is kept alive by this fragment.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the request if the view models have not been created yet; otherwise
        // every resume fetches the profile for IMManager's current id, which triggers the profile
        // observer.
        if (userInfoViewModel != null)
            userInfoViewModel.requestUserInfo(IMManager.getInstance().getCurrentId());
    }
}
