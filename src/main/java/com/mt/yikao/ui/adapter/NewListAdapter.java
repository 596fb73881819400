/*
 * Renders IndexEntity news items in one row layout with an image, a title, a read count and a
 * category tag, and reports taps through OncheckChange. When a listener is set, a tap also adds
 * one to the entity's page view string, so the new count shows the next time that row is bound.
 */
package com.mt.yikao.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jaydenxiao.common.recycleview.universaladapter.ViewHolderHelper;
import com.jaydenxiao.common.recycleview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.jaydenxiao.common.recycleview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.mt.yikao.R;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.bean.index.IndexEntity;

import java.util.List;

public class NewListAdapter extends MultiItemRecycleViewAdapter<IndexEntity> {
    public NewListAdapter(Context context, List<IndexEntity> entities) {
        super(context, entities, new MultiItemTypeSupport<IndexEntity>() {
            @Override
            public int getLayoutId(int itemType) {
                return R.layout.layout_news_index;

            }

            @Override
            public int getItemViewType(int position, IndexEntity informationEntity) {
                return 0;
            }
        });
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    @Override
    public void convert(final ViewHolderHelper helper, final IndexEntity entity) {
        //加载新闻图片
        ImageView imageView=(ImageView) helper.getView(R.id.news_image);
        // getContext() is cast to Activity, so this adapter must be built with an Activity
        // context. IndexAdapter passes its own getContext().
        AppUtils.getImageLoader().displayImage((Activity) getContext(),entity.getHeadImg(),imageView);
        //设置新闻标题
        helper.setText(R.id.news_title,entity.getTitle());
        //设置阅读量
        helper.setText(R.id.news_read_count,"阅读"+entity.getPageView());
        // The read count is the raw getPageView() string placed after the read label, with no
        // parsing.
        helper.setOnClickListener(R.id.newList_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(moncheckChange != null) {
                    // The listener gets the entity before the count changes, so it sees the old
                    // page view.
                    moncheckChange.oncheckchange(entity,helper.getAdapterPosition());
                    try {
                        // Example: "12" becomes "13". A value that fails to parse, null included,
                        // throws and is caught, so the count stays as it was. Nothing here updates
                        // the screen; the row shows the new count only after it is bound again.
                        entity.setPageView((Integer.parseInt(entity.getPageView())+1)+"");
                    } catch (Exception e) {

                    }
                }
            }
        });
        // Codes "1" to "3" map to the art, music and media tags. Any other code, or an empty one,
        // leaves news_type empty, also on a recycled row.
        helper.setText(R.id.news_type,"");
        if (!TextUtils.isEmpty(entity.getNewsType())){
            switch (entity.getNewsType()) {
                case "1":
                    helper.setText(R.id.news_type,"#美术#");
                    break;
                case "2":
                    helper.setText(R.id.news_type,"#音乐#");
                    break;
                case "3":
                    helper.setText(R.id.news_type,"#传媒#");
                    break;
            }
        }

    }

    OncheckChange moncheckChange;
    public void setOncheckChange(OncheckChange oncheckChange){
        this.moncheckChange=oncheckChange;
    }
    public interface OncheckChange{
        void oncheckchange(IndexEntity informationEntity, int position);
    }


}
