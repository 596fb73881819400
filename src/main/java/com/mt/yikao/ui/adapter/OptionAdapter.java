/*
 * Renders news category entries as grid cells with a name, an image and a divider. A tap on a cell
 * is reported through OncheckChange with the entity and its current adapter position. Only the
 * three known category names load an image, each paired with its own drawable.
 */
package com.mt.yikao.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaydenxiao.common.recycleview.universaladapter.ViewHolderHelper;
import com.jaydenxiao.common.recycleview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.jaydenxiao.common.recycleview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.mt.yikao.R;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.bean.index.IndexEntity;

import java.util.List;

public class OptionAdapter extends MultiItemRecycleViewAdapter<IndexEntity> {

    public OptionAdapter(Context context, List<IndexEntity> entities) {
        super(context, entities, new MultiItemTypeSupport<IndexEntity>() {
            @Override
            public int getLayoutId(int itemType) {
                return R.layout.layout_option_item;
            }

            @Override
            public int getItemViewType(int position, IndexEntity informationEntity) {
                return 0;
            }
        });
    }

    @Override
    public void convert(final ViewHolderHelper helper, final IndexEntity entity) {
        // Hides the divider on the last item only, and shows it again on a recycled row. The
        // position comes from the holder while it is being bound.
        helper.setVisible(R.id.view_option,helper.getAdapterPosition()!=(getSize()-1));//最后一个分割线不显示
        helper.setText(R.id.type, entity.getNewsTypeName());
        ImageView mimage=(ImageView) helper.getView(R.id.image);
        // Any name other than these three skips the image load, so a recycled cell keeps the image
        // it showed before.
        if ("美术".equals(entity.getNewsTypeName())){
            AppUtils.getImageLoader().displayImage((Activity) getContext(),entity.getImage(),mimage,R.drawable.meishu);
        }else if ("音乐".equals(entity.getNewsTypeName())){
            AppUtils.getImageLoader().displayImage((Activity) getContext(),entity.getImage(),mimage,R.drawable.music);

        }else if ("传媒".equals(entity.getNewsTypeName())){
            // Each branch passes the same image URL but its own drawable, so the drawable follows
            // the category name, not the URL.
            AppUtils.getImageLoader().displayImage((Activity) getContext(),entity.getImage(),mimage,R.drawable.chuanmei);

        }
        helper.setOnClickListener(R.id.news_type_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(moncheckChange != null) {
                    // The position is read at tap time, so it follows later moves. IndexAdapter
                    // forwards both values unchanged to onclickNewsType.
                    moncheckChange.oncheckchange(entity,helper.getAdapterPosition());
                }
            }
        });
    }
    OncheckChange moncheckChange;
    public void setOncheckChange(OncheckChange oncheckChange){
        this.moncheckChange=oncheckChange;
    }
    public interface OncheckChange{
        void oncheckchange(IndexEntity informationEntity, int position);
    }

}
