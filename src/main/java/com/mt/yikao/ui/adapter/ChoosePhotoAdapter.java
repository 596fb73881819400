/*
 * Shows each SetMenuBean's text in a layout_choosephoto row, with one view type for every item. A
 * tap on that text is reported through the OncheckChange listener, together with the holder's
 * adapter position at the moment of the tap.
 */
package com.mt.yikao.ui.adapter;

import android.content.Context;
import android.view.View;

import com.jaydenxiao.common.recycleview.universaladapter.ViewHolderHelper;
import com.jaydenxiao.common.recycleview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.jaydenxiao.common.recycleview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.mt.yikao.R;
import com.mt.yikao.bean.menu.SetMenuBean;

import java.util.List;

public class ChoosePhotoAdapter extends MultiItemRecycleViewAdapter<SetMenuBean> {
    /**
     * Starts at -1 and is kept for callers through getPosition and setPosition. It is separate
     * from the tap position passed to the listener.
     */
    private int position=-1;
    public ChoosePhotoAdapter(Context context, List<SetMenuBean> entities) {
        super(context, entities, new MultiItemTypeSupport<SetMenuBean>() {
            @Override
            public int getLayoutId(int itemType) {
                return R.layout.layout_choosephoto;

            }

            @Override
            public int getItemViewType(int position, SetMenuBean informationEntity) {
                return 0;
            }
        });
    }

    @Override
    public void convert(final ViewHolderHelper helper, final SetMenuBean entity) {
        helper.setText(R.id.choose_pic, entity.getText());
        helper.setOnClickListener(R.id.choose_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moncheckChange != null) {
                    // getAdapterPosition is read at tap time, not at bind time, so it follows
                    // moves and removals made since binding. It is RecyclerView.NO_POSITION (-1)
                    // while the row is being removed.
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
        void oncheckchange(SetMenuBean informationEntity,int position);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
