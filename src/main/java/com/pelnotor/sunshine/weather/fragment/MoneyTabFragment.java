/*
 * Shows a coin and sign-in page whose content is fixed in code. initLayout inflates the layout and
 * binds the fields. initView then sizes a status-bar spacer, fills the sign-in group and four
 * video sign-in views with constant values, and collects those views in order in signVideoViews.
 * Pull-to-refresh loads nothing; its listener only ends the refresh animation.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.utils.statusbar.StatusBarUtil;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.utils.ClickUtils;
import com.pelnotor.sunshine.weather.widgets.SignInGroupView;
import com.pelnotor.sunshine.weather.widgets.SignInView;

import java.util.ArrayList;

public class MoneyTabFragment extends BaseFragment{


    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.srl_view)
    SwipeRefreshLayout srlView;
    @BindView(R.id.ncv_view)
    NestedScrollView ncvView;

    @BindView(R.id.sigv_view)
    SignInGroupView sigvView;
    @BindView(R.id.siv_video_view1)
    SignInView sivVideoView1;
    @BindView(R.id.siv_video_view2)
    SignInView sivVideoView2;
    @BindView(R.id.siv_video_view3)
    SignInView sivVideoView3;
    @BindView(R.id.siv_video_view4)
    SignInView sivVideoView4;

    /**
     * Holds the four video sign-in views in the order 1 to 4 and is rebuilt on each initView call.
     */
    private ArrayList<SignInView> signVideoViews;

    @Override
    public void beforeViewData() {

    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_moneytab_layout, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void initView(View inflate, Bundle savedInstanceState) {
        // The spacer takes the exact status bar height, so the content below it starts under the
        // bar.
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(layoutParams);

        sigvView.setCoinDay("200",3);
        sigvView.setSignDay(3);
        sigvView.setSignGift(5);

        signVideoViews = new ArrayList<>();
        //view 1
        sivVideoView1.setSignBg(1);
        // Award amounts rise by 100 per view: 200, 300, 400 and 500 for views 1 to 4. All four use
        // background 1 and the same label.
        sivVideoView1.setSignAwardNum("200");
        sivVideoView1.setSignText("看视频领金币");
        signVideoViews.add(sivVideoView1);
        //view 2
        sivVideoView2.setSignBg(1);
        sivVideoView2.setSignAwardNum("300");
        sivVideoView2.setSignText("看视频领金币");
        signVideoViews.add(sivVideoView2);
        //view 3
        sivVideoView3.setSignBg(1);
        sivVideoView3.setSignAwardNum("400");
        sivVideoView3.setSignText("看视频领金币");
        signVideoViews.add(sivVideoView3);
        //view 4
        sivVideoView4.setSignBg(1);
        sivVideoView4.setSignAwardNum("500");
        sivVideoView4.setSignText("看视频领金币");
        signVideoViews.add(sivVideoView4);

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Switching refreshing off right away ends the gesture's spinner; the check skips
                // the call when the spinner is already off.
                if (srlView.isRefreshing()){
                    srlView.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The fast-click guard runs before the switch, which has no cases, so clicks change
        // nothing here.
        if (ClickUtils.isFastClick())
            return;
        switch (view.getId()){

        }
    }
}
