/*
 * Shows three built-in images in a vertical view pager and advances one page every four seconds. A
 * single-thread scheduled executor runs SlideShowTask, which computes the next index off the main
 * thread and posts a message. The main-thread Handler reacts to that message by moving the pager.
 * The page-change listener keeps currentItem in step with manual swipes and wraps at either end,
 * and onDestroy stops the executor.
 */
package com.lorneno.qipai.fragment.index;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.ui.vertical.VerticalAdapter;
import com.lorneno.qipai.ui.vertical.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IndexFragment1 extends BaseFragment {

    private Context mContext;
    private View rootView;
    private VerticalViewPager viewPager;
    private List<ImageView> imageViewsList;
    /**
     * Drawable resource ids; the array length fixes the number of pages.
     */
    private Integer[] imageUrls = new Integer[3];//设置引导页的三张图片
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Seconds between slides. The first slide's delay is a separate literal 4 in startPlay.
     */
    private int TIME_INTERVAL = 4;//定义轮播的时间

    /**
     * Written by the background task and by onPageSelected, and read by the handler on the main
     * thread.
     */
    private int currentItem = 0;//当前页面


    /**
     * Created with the fragment on the main thread, so handleMessage runs there and may touch the
     * pager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem, true);//true表示有平滑滚动
        }
    };



    private void startPlay() {
        // Stops any earlier timer, so calling startPlay again does not leave two timers advancing
        // the pager.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //每隔4秒执行一次runnable任务
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 4, TIME_INTERVAL, TimeUnit.SECONDS);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        rootView = inflater.inflate(R.layout.fragment_index_1, container, false);
        viewPager= (VerticalViewPager) rootView.findViewById(R.id.check_one);

        imageUrls[0]=R.drawable.list_1;
        imageUrls[1]=R.drawable.list_2;
        imageUrls[2]=R.drawable.list_3;
        imageViewsList = new ArrayList<>();

        for (int i=0;i<imageUrls.length;i++){
            ImageView imageView = new ImageView(mContext);
            imageView.setTag(imageUrls[i]);
            // Only the first page gets a placeholder background, since it is the one visible at
            // start.
            if (i==0){//给一个默认图片
                imageView.setBackgroundResource(R.drawable.img_loading);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置缩放
            imageViewsList.add(imageView);

        }
        VerticalAdapter adapter = new VerticalAdapter(imageViewsList,mContext);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        startPlay();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further messages reach the handler after the fragment is gone.
        if (scheduledExecutorService !=null){
            scheduledExecutorService.shutdown();
            scheduledExecutorService=null;
        }
    }




    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                // With three images the index runs 0→1→2→0.
                currentItem = (currentItem + 1) % imageViewsList.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }




    private class MyPageChangeListener implements VerticalViewPager.OnPageChangeListener {
        /**
         * True when the last scroll went through the settling state, false once a drag starts.
         */
        boolean imgAutoPlay=false;
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case 0:
                    // In the idle state, when the previous scroll was a drag with no settling
                    // phase after it, the last page wraps to the first and the first wraps to the
                    // last.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !imgAutoPlay) {
                        viewPager.setCurrentItem(0, true);
                    } else if (viewPager.getCurrentItem() == 0 && !imgAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1, true);
                    }
                    break;
                case 1:
                    imgAutoPlay = false;
                    break;
                case 2:
                    imgAutoPlay = true;
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // The next timed step continues from the page the user picked instead of the old
            // index.
            currentItem = pos;
        }
    }
}
