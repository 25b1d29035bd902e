/*
 * Lists service contacts, each row showing an avatar and a nickname, and opens a private RongIM
 * conversation with that contact when the row is tapped. The list passed in is read by reference
 * and never replaced, so any change to it needs a notify call from the caller before rows update.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.model.KeFuServiceEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class KeFuServiceAdapter extends RecyclerView.Adapter<KeFuServiceAdapter.KeFuServiceViewHolder> {
    private Context context;
    private List<KeFuServiceEntity> keFuServiceEntities;

    public KeFuServiceAdapter(Context context, List<KeFuServiceEntity> keFuServiceEntities) {
        this.context = context;
        this.keFuServiceEntities = keFuServiceEntities;
    }

    @NonNull
    @Override
    public KeFuServiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new KeFuServiceViewHolder( LayoutInflater.from( context )
                .inflate( R.layout.ke_fu_service_view_holder, viewGroup, false ) );
    }

    @Override
    public void onBindViewHolder(@NonNull KeFuServiceViewHolder viewHolder, int position) {
        // The avatar value goes to MoHuGlide as given and is drawn into the circular image view.
        MoHuGlide.getInstance().glideImg( context, keFuServiceEntities.get( position ).avatar, viewHolder.imgUser);
        viewHolder.tvUserName.setText( keFuServiceEntities.get( position ).nickname );

        // The entry is fetched again at tap time using the position from this bind. Its userCode
        // is the conversation target and its nickname the title.
        viewHolder.itemView.setOnClickListener( view ->
                RongIM.getInstance().startConversation( context, Conversation.ConversationType.PRIVATE,
                        keFuServiceEntities.get( position ).userCode, keFuServiceEntities.get( position ).nickname ) );
    }

    @Override
    public int getItemCount() {
        // One row per entry. An empty list shows no rows.
        return keFuServiceEntities.size();
    }

    public class KeFuServiceViewHolder extends RecyclerView.ViewHolder {

        @BindView( R.id.img_user )
        CircleImageView imgUser;
        @BindView( R.id.tv_user_name )
        TextView tvUserName;

        public KeFuServiceViewHolder(@NonNull View itemView) {
            super( itemView );
            ButterKnife.bind( this,itemView );

        }
    }
}
