/*
 * Extends BaseAdapter with replaceable data, an item-click listener and a paging append that
 * updates the footer state. Callers use setData to replace the list and addDatas to insert a page.
 * FootViewHolder holds the footer states.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.content.Context;

import com.ralrilor.app.hunter.listener.ItemClickListener;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends BaseAdapter<T>{

    protected ItemClickListener mItemClickListener ;

    public LoadMoreAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }


    /**
     * The adapter keeps the caller's list reference, so later changes to that list show up on the
     * next refresh.
     */
    public void setData(List<T> datas){
        this.mList = datas;
        notifyDataSetChanged();
    }


    /**
     * 添加数据
     */
    public void addDatas(int index,List<T> datas,boolean add){
        // In load-more mode, null means the request failed, an empty list means there are no more
        // pages, and a non-empty list is inserted at index before the footer is set to finished.
        if(add){
            if(datas==null){
                updateFooter(FootViewHolder.LOAD_FAILED);
            }else if (datas.size()==0) {
                updateFooter(FootViewHolder.LOAD_NO_MORE);
            }else {
                mList.addAll(index,datas);
                updateFooter(FootViewHolder.LOAD_FINISH);
            }
        }else {
            // Outside load-more mode, null or empty input is ignored, so the footer and the
            // existing rows are left unchanged.
            if(datas==null||datas.size()<=0){
                return;
            }
            mList.addAll(index,datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    public List<T> getDatas(){
        return mList;
    }
}
