/*
 * Shows the employer's published tasks in four swipeable pages with a matching row of four tabs
 * above them. Tapping a tab moves the ViewPager, and page changes restyle the tabs and scroll the
 * Indicator, so the tabs stay in step whichever way the page changes. The starting page comes from
 * the publish_task_manage_item argument.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.ui.activity.PublishTaskManagerActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.fragment.pager.PublishTaskAll;
import com.ralrilor.app.hunter.ui.fragment.pager.PublishTaskAudite;
import com.ralrilor.app.hunter.ui.fragment.pager.PublishTaskBase;
import com.ralrilor.app.hunter.ui.fragment.pager.PublishTaskFinished;
import com.ralrilor.app.hunter.ui.fragment.pager.PublishTaskOngoing;
import com.ralrilor.app.hunter.ui.view.Indicator;

import java.util.ArrayList;
import java.util.List;

@com.ralrilor.app.hunter.ui.activity.Activity(PublishTaskManagerActivity.class)
public class PublishTaskManageFragment extends BaseFragment implements View.OnClickListener {
	TextView allTab, auditeTab, ongoingTab, finishedTab;
	private ViewPager pager;
	Indicator indicator;

	/**
	 * Page indexes in pages and in the ViewPager; ITEM_ALL to ITEM_FINISHED each match one tab.
	 */
	public static final int ITEM_ALL = 0;
	public static final int ITEM_AUDITE = 1;
	public static final int ITEM_ONGOING = 2;
	public static final int ITEM_FINISHED = 3;
	public static final int ITEM_HOME = 4;
	public static final int ITEM_RESULT = 5;
	public static final int ITEM_MAIL = 6;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_publish_task_manage;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		pager = view.findViewById(R.id.vp_pager);
		indicator = view.findViewById(R.id.indicator);
		allTab = view.findViewById(R.id.tv_all);
		allTab.setOnClickListener(this);
		auditeTab = view.findViewById(R.id.tv_audite);
		auditeTab.setOnClickListener(this);
		ongoingTab = view.findViewById(R.id.tv_ongoing);
		ongoingTab.setOnClickListener(this);
		finishedTab = view.findViewById(R.id.tv_finished);
		finishedTab.setOnClickListener(this);
		pages.add(new PublishTaskAll(mActivity, null));
		pages.add(new PublishTaskAudite(mActivity, null));
		pages.add(new PublishTaskOngoing(mActivity, null));
		pages.add(new PublishTaskFinished(mActivity, null));
		// Each page owns one root view; the adapter attaches it on instantiate and detaches it on
		// destroy, and the same view is attached again when the page comes back.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				BasePager pager = pages.get(position);
				container.addView(pager.rootView);
				return pager.rootView;
			}
		});
		// Scroll offsets move the Indicator continuously, while onPageSelected restyles the tabs
		// once a new page is selected.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				setSelectedText(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		Bundle arguments = getArguments();
		if (arguments != null) {
			// getInt returns 0 when the key is missing, so the pager then opens on ITEM_ALL.
			int item = arguments.getInt("publish_task_manage_item");
			pager.setCurrentItem(item);
		}
	}

	/**
	 * index   0~3
	 *
	 * @param index
	 */
	public void setSelectedText(int index) {
		// Resets every tab to the normal style, then makes one bold in the verification_tip color.
		// An index outside 0 to 3 highlights allTab, the value tv starts with.
		allTab.setTextColor(getResources().getColor(R.color.black_70));
		auditeTab.setTextColor(getResources().getColor(R.color.black_70));
		ongoingTab.setTextColor(getResources().getColor(R.color.black_70));
		finishedTab.setTextColor(getResources().getColor(R.color.black_70));
		allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		auditeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		ongoingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		finishedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		TextView tv = allTab;
		switch (index) {
			case ITEM_ALL:
				tv = allTab;
				break;
			case ITEM_AUDITE:
				tv = auditeTab;
				break;
			case ITEM_ONGOING:
				tv = ongoingTab;
				break;
			case ITEM_FINISHED:
				tv = finishedTab;
				break;
		}
		tv.setTextColor(getResources().getColor(R.color.verification_tip));
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	/**
	 * Filled once in initView in ITEM_ALL to ITEM_FINISHED order, which both the adapter and the
	 * constants depend on.
	 */
	List<PublishTaskBase> pages = new ArrayList<>(5);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// tv_all logs its event and falls through into default; any other view id also selects
			// ITEM_ALL, but without logging.
			case R.id.tv_all:
				TencentMTA.sendCountEvent("hunter_toggle_tasks_management_all");
			default:
				pager.setCurrentItem(ITEM_ALL);
				break;
			case R.id.tv_audite:
				TencentMTA.sendCountEvent("hunter_toggle_tasks_management_waiting_for_review");
				pager.setCurrentItem(ITEM_AUDITE);
				break;
			case R.id.tv_ongoing:
				TencentMTA.sendCountEvent("hunter_toggle_tasks_management_running");
				pager.setCurrentItem(ITEM_ONGOING);
				break;
			case R.id.tv_finished:
				TencentMTA.sendCountEvent("hunter_toggle_tasks_management_finished");
				pager.setCurrentItem(ITEM_FINISHED);
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each page is told when its view is torn down, so it leaves the event bus.
		for (PublishTaskBase page : pages) {
			page.onDestroyView();
		}
	}
}
