/*
 * Expandable-list adapter that reads every group title and child item from an ExtendsAdapterList
 * and turns them into row views. Rows are recycled: a new view is inflated only when convertView
 * is null, and a holder kept in the view's tag saves repeated findViewById lookups. Group rows
 * show an up or down arrow according to expansion state. Child rows with an empty subid are the
 * placeholders ExtendsAdapterList adds to empty groups, and they are hidden. Real rows hand their
 * image URL, logo view, list view and progress bar to the shared loader on
 * SearchCarTypeModelListAct.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.iCar.R;
import com.sina.iCar.SearchCarTypeModelListAct;

/**
 *展开的listview 自定义适配器 
 */
public class ExtendsAdapter extends BaseExpandableListAdapter {

    private Context mContext = null;
    private LayoutInflater layoutFlater;
    private ExtendsAdapterList mExtendsAdapterList = null;
    ExpandableListView listView  ;

    public ExtendsAdapter(final Context mContext, final ExtendsAdapterList eal, ExpandableListView mlistView) {
        super();
        this.mContext = mContext;
        this.mExtendsAdapterList = eal;
       // The list view is kept only to pass on to the image loader for each child row.
       listView = mlistView ;
        layoutFlater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 获取 child idem 
     */
    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return mExtendsAdapterList.getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are positions, which change when the lists are re-sorted, and hasStableIds returning
        // false matches that.
        return childPosition;
    }

    @Override
    public int getChildrenCount(final int groupPosition){
    	// This call inserts a placeholder for a group that has no list. The list asks for counts
    	// before it asks for child views, so getChildItem later finds a list for that key.
    	return mExtendsAdapterList.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return mExtendsAdapterList.getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mExtendsAdapterList.getGroupData().size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
            final ViewGroup parent) {

        GroupViewItmeHold holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied from a parent.
            convertView = layoutFlater.inflate(R.layout.modelchoose_extlistview__expgroup_item1, null);
            holder = new GroupViewItmeHold();
            holder.title = ((TextView) convertView.findViewById(R.id.modelchoose_extlistview__expgroup_item1_title));
            holder.logo = (ImageView) convertView.findViewById(R.id.modelchoose_extlistview__expgroup_item1_arrow);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewItmeHold) convertView.getTag();
        }

        String title = mExtendsAdapterList.getGroupItem(groupPosition);

        holder.title.setText(title);
        holder.logo.setScaleType(ImageView.ScaleType.CENTER);
		// The arrow is reset on every bind because a recycled view may carry the other state.
		if (isExpanded) {
			holder.logo.setImageResource(R.drawable.arrow_up);
		} else {
			holder.logo.setImageResource(R.drawable.arrow_down);
		}
        
        return convertView;
    }

    /**
     * 子节点item 的view
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
            View convertView, final ViewGroup parent) {

        final ModelOrPrice item = mExtendsAdapterList.getChildItem(groupPosition, childPosition);
        ViewManager.ViewHolderListViewItme holder = null;

        if (convertView == null) {
            convertView = layoutFlater.inflate(R.layout.modelchoose_extlistview_child_item, null);
            holder = new ViewManager.ViewHolderListViewItme();
            holder.logo = (ImageView) convertView.findViewById(R.id.modelchooseact_listview_item_logo);
            holder.title = ((TextView) convertView.findViewById(R.id.modelchooseact_listview_item_title));
            holder.desc = ((TextView) convertView.findViewById(R.id.modelchooseact_listview_item_source));
           holder.mMyProcessbar = (MyProcessbar) convertView.findViewById(R.id.progress); 
            convertView.setTag(holder);
        } else {
            holder = (ViewManager.ViewHolderListViewItme) convertView.getTag();
        }

        // Placeholders go INVISIBLE rather than GONE, so the row still takes its height inside the
        // group.
        if ("".equals(item.getSubid())) {
            convertView.setVisibility(View.INVISIBLE);
            holder.mMyProcessbar.setVisibility(View.INVISIBLE);
        } else {
            // A recycled view may have been hidden as a placeholder, so a real item must show it
            // again.
            convertView.setVisibility(View.VISIBLE);
            String url = item.getImage();
            // The logo is tagged with the URL for this bind, and the loader receives that same
            // view, so a reused row carries its newest URL.
            holder.logo.setTag(url); 
            ImageView cacheImage = holder.logo;
            SearchCarTypeModelListAct.mAsyncImageLoader.getExpandableListViewLogoItem(
            		mContext, url, cacheImage, listView ,holder.mMyProcessbar) ;
            holder.title.setText(item.getCname());
            holder.desc.setText("经销商报价:" + item.getAct_price());
        }
        return convertView;
    }

    /**
     * 父节点缓存
     */
    static class GroupViewItmeHold {

        public TextView title;
        public ImageView logo ;
    }

}
