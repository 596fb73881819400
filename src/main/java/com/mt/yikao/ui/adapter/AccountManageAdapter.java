/*
 * Binds a list of UserEntity accounts into account_manage_item rows. A tap on any row other than
 * the current one is reported through the ItemClick set with setonItemClick. The caller passes the
 * list, a Context and the index of the current account. setPosition changes that index, but rows
 * only show the change after they are bound again, because the adapter does not notify on its own.
 * Each row shows the mobile number, the nickname when there is one, and the head image loaded
 * through AppUtils' image loader.
 */
package com.mt.yikao.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mt.yikao.R;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.utils.LogUtils;
import com.mt.yikao.widget.view.EaseImageView;

import java.util.List;

/**
 * Lists saved accounts. The row at currentPosition is the current account: it shows a check mark and
 * cannot be clicked.
 */
public class AccountManageAdapter extends RecyclerView.Adapter<AccountManageAdapter.ViewHolder>  {

    /**
     * Held by reference, so getItemCount and onBindViewHolder see any change the caller makes to
     * this list. A null list fails in getItemCount.
     */
    private List<UserEntity> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Index of the current account in list. Both the check mark and the disabled click compare it
     * with the bound position, so a value outside 0..size-1 marks no row.
     */
    private int currentPosition;

    public AccountManageAdapter(Context context, List<UserEntity> list, int position) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.currentPosition=position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.account_manage_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // For a null entry nothing below runs, so the recycled row keeps the views it was last
        // bound with.
        final UserEntity userEntity = list.get(position);
        if (userEntity!=null) {//信息不为空新显示
            LogUtils.e(userEntity.toString());
            if (currentPosition==position) {
                holder.iv_selete.setVisibility(View.VISIBLE);//显示对号
            }else {
                holder.iv_selete.setVisibility(View.GONE);//隐藏对号
            }
            holder.tv_phone.setText(userEntity.getMobile());
            // The head image loads only when headImg is not the empty string; otherwise the row
            // shows the default head. The context must be an Activity, because it is cast to one here.
            if (holder.iv!=null&&!"".equals(userEntity.getHeadImg())){
                AppUtils.getImageLoader().displayImage((Activity) context, userEntity.getHeadImg(),
                        holder.iv, R.drawable.youkemr);
            }else if (holder.iv!=null){
                holder.iv.setImageResource(R.drawable.youkemr);
            }
            // TextUtils.isEmpty treats null and "" alike, so either one hides the name. The view
            // is set VISIBLE again in the other branch because rows are recycled.
            if (TextUtils.isEmpty(userEntity.getNickName())){
                holder.tv_name.setVisibility(View.GONE);
            }else {
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_name.setText(userEntity.getNickName());//设置用户名
            }

            if (currentPosition==position) {
                // A disabled view does not perform clicks, so a listener left on this recycled row
                // by an earlier binding does not fire for the current account.
                holder.rl_account_item.setEnabled(false);//选中之后不能再被点击
            }else {
                holder.rl_account_item.setEnabled(true);
                if (holder.rl_account_item!=null){
                    // The listener captures this binding's position and entity, and a recycled row
                    // gets a new listener on its next bind. Example: with currentPosition 0 and
                    // three accounts, taps on rows 1 and 2 call onItemClick(1, …) and
                    // onItemClick(2, …), and row 0 calls nothing.
                    holder.rl_account_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onitemclick.onItemClick(position,userEntity);
                        }
                    });
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**设置位置
     * @param position
     */
    public void setPosition(int position) {
        // Only stores the index. The caller must call notifyDataSetChanged, or notify the old and
        // new rows, for the check mark and the enabled state to move.
        this.currentPosition=position;
    }
    ItemClick onitemclick;
    public interface ItemClick {
        void onItemClick(int position, UserEntity result);
    }
    public void setonItemClick(ItemClick onItemClick) {
        this.onitemclick = onItemClick;
    }
    /**
     * Looks up the row's views once per inflated item, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_phone;//用户名和手机号
        EaseImageView iv;//头像
        ImageView iv_selete;//对号
        RelativeLayout rl_account_item;//点击的布局
        public ViewHolder(View itemView) {
            super(itemView);
            iv = (EaseImageView)itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            rl_account_item = (RelativeLayout)itemView.findViewById(R.id.rl_account_item);
            iv_selete=(ImageView)itemView.findViewById(R.id.iv_selete);
            tv_phone=(TextView)itemView.findViewById(R.id.tv_phone);
        }
    }
}
