/*
 * Shows banners from the slider request in a ViewPager, one ImageView per page, built straight
 * from sliderList. initializeComponent wires an inline PagerAdapter to that list and starts the
 * request. onWebRequestResponse refills the list, notifies the adapter and shows or hides the
 * container given through setMainContainer. Each call of initializeComponent makes a fresh adapter
 * and sends a fresh request.
 */
package com.app.ui.slider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.SliderModel;
import com.app.model.webresponsemodel.SliderResponseModel;
import com.google.android.material.appbar.AppBarLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's banner slider (request 36), one page per banner. The main container (the home's app
 * bar) is hidden when the answer holds no banner.
 */
public class SliderFragment extends AppBaseFragment {

    AppBarLayout mainContainer;
    ViewPager view_pager_slider;
    /**
     * Final and shared by the pager adapter and the response handler; it is refilled in place so
     * the adapter keeps reading the same list object.
     */
    final List<SliderModel> sliderList = new ArrayList<>();
    PagerAdapter adapter;

    /**
     * The container is shown or hidden only when the slider answer is handled, so it should be set
     * before that answer arrives.
     */
    public void setMainContainer(AppBarLayout mainContainer) {
        this.mainContainer = mainContainer;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_slider;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        view_pager_slider = getView().findViewById(R.id.view_pager_slider);
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return sliderList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, because instantiateItem returns the
                // view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((AppBaseActivity) getActivity()).loadImage(SliderFragment.this, imageView, null,
                        sliderList.get(position).getImage(), R.drawable.bg_slider_placeholder);
                // The adapter must add the page to the container itself; ViewPager does not.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so pages the pager drops leave the
                // container.
                container.removeView((View) object);
            }
        };
        view_pager_slider.setAdapter(adapter);
        getWebRequestHelper().getSlider(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_SLIDER) {
            SliderResponseModel responseModel = webRequest.getResponsePojo(SliderResponseModel.class);
            // On an error answer the previous banners and the container's visibility stay as they
            // were.
            if (responseModel == null || responseModel.isError() || isFinishing()) {
                return;
            }
            sliderList.clear();
            // Null data clears the list, giving zero pages and a hidden container.
            if (responseModel.getData() != null) {
                sliderList.addAll(responseModel.getData());
            }
            adapter.notifyDataSetChanged();
            // Example: an answer with three banners gives three pages and a visible container; an
            // empty one hides it.
            updateViewVisibitity(mainContainer, sliderList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
