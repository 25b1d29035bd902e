/*
 * Fills the course introduction screen from the curriculum detail held in the activity-scoped
 * SinologyCurriculumViewModel: title, price, learn count, teacher name, avatar and bio, and an
 * HTML course description. A second observer on getLearnNum adds one to a locally kept count for
 * each successful result and redraws it without refetching the detail.
 */
package com.norribex.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.model.Status;
import com.norribex.im.viewmodel.SinologyCurriculumViewModel;

public class CurriculumIntroductionFragment extends BaseFragment {

    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.img_teacher)
    ImageView imgTeacher;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.tv_teacher_introduct)
    TextView tvTeacherIntroduct;
    @BindView(R.id.web_introduct)
    WebView webIntroduct;
    @BindView(R.id.tv_curriculum_name)
    TextView tvCurriculumName;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_linear_num)
    TextView tvLinearNum;
    Unbinder unbinder;

    private SinologyCurriculumViewModel sinologyCurriculumViewModel;
    /**
     * Seeded from the detail's learnNum and then only incremented locally; each later detail
     * success resets it to the value that came with that detail.
     */
    private int learnNum;

    @Override
    public void bindView(View v) {
        unbinder = ButterKnife.bind(this, v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.curriculum_introduction_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        initModel();
    }

    private void initModel() {
        sinologyCurriculumViewModel = ViewModelProviders.of(getActivity()).get(SinologyCurriculumViewModel.class);

        sinologyCurriculumViewModel.getCurriculumDetailLiveDate().observe(this,
                curriculumDetailEntityResource -> {
                    if (curriculumDetailEntityResource.status == Status.SUCCESS) {
                        tvCopyright.setText(curriculumDetailEntityResource.data.copyRights);
                        tvCurriculumName.setText(curriculumDetailEntityResource.data.introduction.title);
                        // An isFree value of 1 shows fixed text; any other value shows the
                        // introduction price prefixed with a yuan sign.
                        if(curriculumDetailEntityResource.data.isFree == 1){
                            tvPrice.setText("免费");
                        }else {
                            tvPrice.setText("￥" + curriculumDetailEntityResource.data.introduction.price);
                        }
                        // INVISIBLE hides the state label but keeps its space in the layout.
                        tvState.setVisibility(View.INVISIBLE);
                        tvLinearNum.setText(curriculumDetailEntityResource.data.introduction.learnNum + "次学习");
                        learnNum = curriculumDetailEntityResource.data.introduction.learnNum;
                        MoHuGlide.getInstance().glideImg(getContext(), curriculumDetailEntityResource.data.introduction.teacherAvatar, imgTeacher);
                        tvTeacher.setText(curriculumDetailEntityResource.data.introduction.teacherName);
                        tvTeacherIntroduct.setText(curriculumDetailEntityResource.data.introduction.teacherIntroduction);
                        // With a null base URL, the course introduction string is rendered as
                        // UTF-8 HTML.
                        webIntroduct.loadDataWithBaseURL(null, curriculumDetailEntityResource.data.introduction.courseIntroduction, "text/html", "utf-8", null);
                    }
                });

        // Each success adds exactly one; for example, a detail learnNum of 41 followed by one
        // learn result shows 42 with the same suffix.
        sinologyCurriculumViewModel.getLearnNum().observe(this, it -> {
            if (it.status == Status.SUCCESS) {
                learnNum++;
                tvLinearNum.setText(learnNum + "次学习");
            }
        });
    }
}
