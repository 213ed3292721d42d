/*
 * Binds a list of chat message entities to list rows, choosing a row layout from each entity's
 * message type and filling it as text, image, voice clip, location, task card, contact card or
 * business-licence card. getView inflates a layout by type, fills a fresh ViewHolder, and wires
 * long presses to show_pop, whose popup can delete a message, copy text or switch the list into
 * multi-select mode. Multi-select state is held in multipleSelectMsg, keyed by each entity's
 * date-time string. Tapping a voice row replaces the shared mediaPlayer and calls
 * playAudioAnimation, whose Timer posts frame numbers to an AudioAnimationHandler; the handler
 * writes an icon id into the entity and refreshes the list. Task rows and licence taps load images
 * or send requests through mBaseActivity, so setBaseActivity must be called before those rows are
 * drawn or tapped.
 */
package com.sellevik.s2p.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.assistantdb.db.DBHelper;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.p2pswidget.view.CircleImageView;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;
import com.sellevik.s2p.utils.ExpressionUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

public class ChatMsgViewAdapter extends BaseAdapter {
    private static final String TAG = "ChatMsgViewAdapter";
    // 0表示文本，1表示图片，2表示地图，3表示语音，4表示名片，5表示发出的文字，6表示发出的图片，7表示发出的地图，8表示发出的语音
    BaseActivity mBaseActivity;
    /**
     * Activity used to inflate popups, start Glide loads, reach the clipboard and launch map
     * intents.
     */
    Activity ctx;
    /**
     * Backing list, held by reference, so deleting from the popup also removes the entity from the
     * caller's list.
     */
    List<ChatMsgEntity> coll;

    private String time;

    private boolean boolpostion = false;

    /**
     * Animation timer; at most one is live, because playAudioAnimation calls stopTimer before
     * creating a new one.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Current animation frame, cycled through 0, 1 and 2 by the timer task and sent as the
     * message's what value.
     */
    private int index = 0;
    /**
     * Handler for the clip now animating; it is told to reset its icon before a new clip replaces
     * it.
     */
    private AudioAnimationHandler audioAnimationHandler = null;

    /**
     * Filled through NetData.initCreate in setBaseActivity and later passed unchanged to the
     * create dialog in getLicenceDetail.
     */
    private ArrayList<Map<String, Object>> createLists = new ArrayList<>();

    /**
     * Only the value "1" makes the associate-file and create-file options visible in a licence
     * message's popup; any other value hides both.
     */
    private String is_create = "";
    private String TypeName;
    private boolean isTypeName;

    /**
     * Thirteen view types, one for each id 0 through 12 in IMsgViewType; the adapter contract
     * needs every getItemViewType result to stay below this count.
     */
    private int viewCount = 13;
    DBHelper dbHelper;
    DbConfig mDbConfig;

    /**
     * Set by the popup's select-multiple option and cleared by cancelMultiSelect; while true, rows
     * show their selection box.
     */
    boolean is_show_multiple = false;

    /**
     * Keys are entity date-time strings and values are the entities, so two messages with the same
     * date-time share one key and are toggled together.
     */
    Map<String, Object> multipleSelectMsg = new LinkedTreeMap<String, Object>();

    OnItemClickListener2 multiSelectBack;

    private ListView listView;

    /**
     * The popup from the most recent show_pop call; each option's listener dismisses this
     * instance.
     */
    PopupWindow popWindow;
    private View popview;
    public int position1;

    public boolean isBoolpostion() {
        return boolpostion;
    }

    public void setBoolpostion(boolean boolpostion) {
        this.boolpostion = boolpostion;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Created in the constructor and then replaced by every voice tap, so the timer task always
     * polls the clip that was started last.
     */
    MediaPlayer mediaPlayer;

    Handler handler;

    /**
     * 110 dp converted to pixels once, at construction time.
     */
    private int width;

    /**
     * Leaves every field at its default; the list must come from setData before getCount runs, and
     * no setter exists for ctx or the inflater.
     */
    public ChatMsgViewAdapter() {
        super();
    }

    public ChatMsgViewAdapter(Activity ctx, List<ChatMsgEntity> coll) {
        super();
        this.ctx = ctx;
        this.coll = coll;
        // The inflater is built once here and reused by getView for every row layout.
        mInflater = LayoutInflater.from(ctx);
        mediaPlayer = new MediaPlayer();
        width = ToolsUtils.dp2px(ctx, 110);

        // The database helper and config are created per adapter instance.
        dbHelper = new DBHelper(ctx);
        mDbConfig = DbInitialize.getDatabaseConfig();
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Passes the activity and createLists to NetData.initCreate; the same list later feeds the
     * create dialog, and the activity is also needed for Glide, navigation and requests.
     */
    public void setBaseActivity(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
        NetData nd = new NetData();
        nd.initCreate(mBaseActivity, createLists);
    }

    public void setIs_create(String is_create) {
        this.is_create = is_create;
    }

    /**
     * Only swaps the list reference; callers must call notifyDataSetChanged for rows to redraw.
     */
    public void setData(List<ChatMsgEntity> coll) {
        this.coll = coll;
    }

    /**
     * Animates the speaker icon of the given voice entity every 500 ms while the shared
     * mediaPlayer is playing, then puts the idle icon back and stops.
     */
    final void playAudioAnimation(ChatMsgEntity chatMsgEntity) {
        index = 0;
        // Cancelling first keeps an earlier clip's timer from posting frames to the handler that
        // is about to be replaced.
        stopTimer();
        mTimer = new Timer();

        // Message 3 puts the previous clip's icon back to idle, so two rows never show a playing
        // animation at once.
        if (audioAnimationHandler != null) {
            Message message = new Message();
            message.what = 3;
            audioAnimationHandler.sendMessage(message);
        }

        // Built on the caller's thread; taps run on the main thread, so handleMessage and
        // notifyDataSetChanged run there while the task runs on the timer thread.
        audioAnimationHandler = new AudioAnimationHandler(chatMsgEntity);
        mTimerTask = new TimerTask() {
            // Becomes true on the first tick that sees playback, so the timer stops only after the
            // clip has played; until then each idle tick just posts the reset frame.
            public boolean hasPlayed = false;

            @Override
            public void run() {
                //循环播放图片，播放完结束时间
                if (mediaPlayer.isPlaying()) {
                    hasPlayed = true;
                    // Starting from 0, successive ticks post 1, 2, 0, 1 and so on, so the icon
                    // cycles through three frames.
                    index = (index + 1) % 3;
                    Message message = new Message();
                    message.what = index;
                    audioAnimationHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 3;
                    audioAnimationHandler.sendMessage(message);
                    // The timer stops itself from inside its own task once playback has ended.
                    if (hasPlayed)
                        stopTimer();
                }
            }
        };

        //loop every 0.5 seconds
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * Turns frame numbers into icon resources on the entity: what 0 to 2 pick the three playing
     * frames, while 3 and any other value pick the idle icon.
     */
    class AudioAnimationHandler extends Handler {
        // 播放动画
        private ChatMsgEntity chatMsgEntity;
        boolean isleft;

        public AudioAnimationHandler(ChatMsgEntity chatMsgEntity) {
            super();
            this.chatMsgEntity = chatMsgEntity;
            // Received clips use the left-side frames; sent clips and any other type leave isleft
            // false and use the sent-side frames.
            if (chatMsgEntity.getMsgType() == IMsgViewType.IMVT_TO_SOUND)
                isleft = false;
            else if (chatMsgEntity.getMsgType() == IMsgViewType.IMVT_COM_SOUND) {
                isleft = true;
            }
        }

        public AudioAnimationHandler() {
            super();

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    if (isleft)//往左播放,左侧喇叭播放动画
                        chatMsgEntity.setSoundImageId(R.drawable.bottle_receiver_voice_node_playing001);
                    else
                        chatMsgEntity.setSoundImageId(R.drawable.icon_voice_animation1);
                    break;
                case 1:
                    if (isleft)
                        chatMsgEntity.setSoundImageId(R.drawable.bottle_receiver_voice_node_playing002);
                    else
                        chatMsgEntity.setSoundImageId(R.drawable.icon_voice_animation2);

                    break;
                case 2:
                    if (isleft) {
                        chatMsgEntity.setSoundImageId(R.drawable.bottle_receiver_voice_node_playing003);
                    } else
                        chatMsgEntity.setSoundImageId(R.drawable.icon_voice_animation3);
                    break;
                case 3:
                    if (isleft)
                        chatMsgEntity.setSoundImageId(R.drawable.bottle_receiver_voice_node);
                    else
                        chatMsgEntity.setSoundImageId(R.drawable.icon_voice_white);
                    break;
                default:
                    if (isleft)
                        chatMsgEntity.setSoundImageId(R.drawable.bottle_receiver_voice_node);
                    else
                        chatMsgEntity.setSoundImageId(R.drawable.icon_voice_white);
                    break;

            }
            // The entity only stores an icon id, so the list must redraw for getView to apply it
            // to the row.
            ChatMsgViewAdapter.this.notifyDataSetChanged();
        }
    }

    public void setTypeName(boolean isTypeName) {
        this.isTypeName = isTypeName;
    }

    /**
     * Stores the time, type name and list view, then redraws every row.
     */
    public void setTime(String time, String typeName, ListView listView) {
        this.time = time;
        this.TypeName = typeName;
        this.listView = listView;
        notifyDataSetChanged();
    }

    /**
     * Nulls both fields after cancelling them, so a second call does nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void setMultiSelectBack(OnItemClickListener2 multiSelectBack) {
        this.multiSelectBack = multiSelectBack;
    }

    /**
     * Clears the selection and hides the selection boxes on every row.
     */
    public void cancelMultiSelect() {
        multipleSelectMsg.clear();
        is_show_multiple = false;
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's map as it is, so later row taps add to and remove from that same map.
     */
    public void setMultipleSelectMsg(Map<String, Object> multipleSelectMsg) {
        this.multipleSelectMsg = multipleSelectMsg;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coll.size();
    }

    @Override
    public Object getItem(int position) {
        return coll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id changes when an earlier message is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The message type is used directly as the view type, which is how the ListView hands back
        // only a recycled row of the same layout.
        ChatMsgEntity entity = coll.get(position);

        return entity.getMsgType();
    }

    @Override
    public int getViewTypeCount() {
        return viewCount;
    }

    /**
     * Received types 0 to 4 and sent types 5 to 9 run in the same order, so each sent id is the
     * received id plus 5 (received voice 3, sent voice 8); 10 to 12 are special rows.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;// 文字
        int IMVT_COM_IMG = 1;// 图片
        int IMVT_COM_POS = 2;// 位置
        int IMVT_COM_SOUND = 3;// 语音
        int IMVT_COM_CARD = 4;// 名片


        int IMVT_TO_MSG = 5;
        int IMVT_TO_IMG = 6;
        int IMVT_TO_POS = 7;
        int IMVT_TO_SOUND = 8;
        int IMVT_TO_CARD = 9;


        int IMVT_HISTORY = 10;
        int IMVT_BUSIN_LICENSE = 11;

        int IMVT_TASK_IMG = 12;

    }

    private LayoutInflater mInflater;

    /**
     * Shows a delete, copy and multi-select popup above the long-pressed view for the message at
     * position; which options appear depends on msgType and is_create.
     */
    final void show_pop(final View v, final int position, int msgType) {

        // 一个自定义的布局，作为显示的内容
        popview = LayoutInflater.from(ctx).inflate(R.layout.chat_delete_item, null);
        // Focusable with a background drawable and outside-touch enabled, so touching outside the
        // popup dismisses it.
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView tvSelectMultiple = popview.findViewById(R.id.tv_select_multiple);
        TextView btnDelete = popview.findViewById(R.id.btn_delete);
        TextView tvCopy = popview.findViewById(R.id.tv_copy);
        TextView tvAssociatedFiles = popview.findViewById(R.id.tv_associated_files);
        TextView tvCreateFiles = popview.findViewById(R.id.tv_create_files);

        // Captured once, so delete removes this entity through coll.remove even if positions
        // change while the popup is open.
        final ChatMsgEntity msg = coll.get(position);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                coll.remove(msg);
                notifyDataSetChanged();
            }
        });

        tvSelectMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                is_show_multiple = true;
                notifyDataSetChanged();
            }
        });

        // For text rows the long-pressed view is tvContent, so v can be cast to TextView and its
        // displayed text copied.
        if (msgType == IMsgViewType.IMVT_COM_MSG || msgType == IMsgViewType.IMVT_TO_MSG) {
            tvCopy.setVisibility(View.VISIBLE);
            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popWindow.dismiss();
                    ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", ((TextView) v).getText()));
                }
            });
        }

        // Licence rows are long-pressed on their frame layout, so copy takes the entity's own text
        // rather than text from the view.
        if (msgType == IMsgViewType.IMVT_BUSIN_LICENSE) {
            if ("1".equals(is_create)) {
                tvAssociatedFiles.setVisibility(View.VISIBLE);
                tvCreateFiles.setVisibility(View.VISIBLE);
            } else {
                tvAssociatedFiles.setVisibility(View.GONE);
                tvCreateFiles.setVisibility(View.GONE);
            }

            tvCopy.setVisibility(View.VISIBLE);

            tvAssociatedFiles.setOnClickListener(new ChatMsgViewAdapter$5(this, msg));

            tvCreateFiles.setOnClickListener(new ChatMsgViewAdapter$6(this, msg));

            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popWindow.dismiss();
                    ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", msg.getText()));
                }
            });
        }

        // showAsDropDown places the popup top at the anchor bottom plus the offset, so a view 120
        // px tall gives an offset of -220 and puts the popup 100 px above the view's top.
        int pos = v.getMeasuredHeight();

        popWindow.showAsDropDown(v, 0, -(pos + 100));

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMsgEntity entity = coll.get(position);
        final int isComMsg = entity.getMsgType();
        // Sent text and sent card share the right-side text layout; received card and any unlisted
        // type fall to the left-side text layout.
        if (convertView == null) {
            if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_COM_MSG) {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
            } else if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_TO_MSG || isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_TO_CARD) {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
            } else if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_TO_IMG) {
                convertView = mInflater.inflate(R.layout.chatting_item_img_text_right, null);

            } else if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_TO_POS) {
                convertView = mInflater.inflate(R.layout.chatting_item_position_right, null);

            } else if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_COM_POS) {

            } else if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_COM_IMG) {
                convertView = mInflater.inflate(R.layout.chatting_item_img_text_left, null);

            } else if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_TO_SOUND) {
                convertView = mInflater.inflate(R.layout.chatting_item_sound_right, null);
            } else if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_COM_SOUND) {
                convertView = mInflater.inflate(R.layout.chatting_item_sound_left, null);

            } else if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_HISTORY) {
                convertView = mInflater.inflate(R.layout.chatting_history_divider, null);
            } else if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_BUSIN_LICENSE) {
                convertView = mInflater.inflate(R.layout.chatting_busin_license, null);
            } else if (isComMsg == ChatMsgViewAdapter.IMsgViewType.IMVT_TASK_IMG) {
                convertView = mInflater.inflate(R.layout.chatting_item_task_img_right, null);
            } else {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
            }
        }

        // No holder is kept on the view, so every call repeats the findViewById lookups.
        final ViewHolder holder = new ViewHolder();

        holder.ll_select_multiple = convertView.findViewById(R.id.ll_select_multiple);
        holder.iv_select_multiple = convertView.findViewById(R.id.iv_select_multiple);

        // Selection toggles by date-time: the first tap adds the entity, the next removes it, and
        // the redraw swaps the check icon.
        if (is_show_multiple && holder.ll_select_multiple != null) {
            final String dateTime = entity.getDateTime();
            holder.ll_select_multiple.setVisibility(View.VISIBLE);
            holder.ll_select_multiple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!multipleSelectMsg.containsKey(dateTime)) {
                        multipleSelectMsg.put(dateTime, entity);
                    } else {
                        multipleSelectMsg.remove(dateTime);
                    }
                    notifyDataSetChanged();
                }
            });

            if (multipleSelectMsg.containsKey(dateTime)) {
                holder.iv_select_multiple.setBackgroundResource(R.drawable.icon_button_selection);
            } else {
                holder.iv_select_multiple.setBackgroundResource(R.drawable.icon_button_selection_def);
            }

        } else
            holder.ll_select_multiple.setVisibility(View.INVISIBLE);

        // 图片、语音消息
        if (isComMsg == IMsgViewType.IMVT_TO_IMG || isComMsg == IMsgViewType.IMVT_COM_IMG || isComMsg == IMsgViewType.IMVT_TO_SOUND || isComMsg == IMsgViewType.IMVT_COM_SOUND) {
            holder.chatsound_layout = convertView.findViewById(R.id.tv_chatcontent_layout);
            holder.ll_sound = convertView.findViewById(R.id.ll_sound);
            if (holder.chatsound_layout != null) {
                holder.chatsound_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        show_pop(v, position, isComMsg);
                        return false;
                    }
                });
            }
        }


        // History dividers need no child views beyond the selection box.
        if (isComMsg == IMsgViewType.IMVT_HISTORY) {

        } else if (isComMsg == IMsgViewType.IMVT_BUSIN_LICENSE) {
            holder.tvSendTime = convertView.findViewById(R.id.tv_sendtime);
            holder.iv_userhead = convertView.findViewById(R.id.iv_userhead);
            holder.tvUserName = convertView.findViewById(R.id.tv_username);


            holder.tv_register_num = convertView.findViewById(R.id.tv_register_num);
            holder.tv_company_name = convertView.findViewById(R.id.tv_company_name);
            holder.tv_register_addr = convertView.findViewById(R.id.tv_register_addr);
            holder.iv_business_license = convertView.findViewById(R.id.iv_business_license);
            holder.tv_look_all = convertView.findViewById(R.id.tv_look_all);

            holder.pb = convertView.findViewById(R.id.progressBar);
            holder.failureImg = convertView.findViewById(R.id.failture_img);

            holder.chatsound_layout = convertView.findViewById(R.id.tv_chatcontent_layout);


            // Licence cards hide the user name here and again after binding.
            holder.tvUserName.setVisibility(View.GONE);

        } else {
            // Every other type shares this lookup; children a layout lacks come back null, which
            // is why several are checked before use.
            holder.tvSendTime = convertView.findViewById(R.id.tv_sendtime);
            holder.tvUserName = convertView.findViewById(R.id.tv_username);
            holder.tvUserName.setVisibility(View.GONE);
            holder.tvContent = convertView.findViewById(R.id.tv_chatcontent);
            holder.tvContent2 = convertView.findViewById(R.id.tv_chatcontent2);

            if (holder.tvContent != null) {
                holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        show_pop(v, position, isComMsg);
                        return false;
                    }
                });
            }

            holder.iv_userhead = (CircleImageView) convertView.findViewById(R.id.iv_userhead);

            // Default avatar before any load: gender 2 uses the 75 variant, any other value the
            // plain image.
            if (AppConfig.getGender() == 2)
                holder.iv_userhead.setImageResource(R.drawable.img_head_woman_75);
            else
                holder.iv_userhead.setImageResource(R.drawable.img_head_woman);

            holder.iv_userhead.setTag(entity.getUserhead());

            if (entity.getUserhead() != null && holder.iv_userhead != null) {
                holder.iv_userhead.setTag(entity.getUserhead());
            }


            holder.img = convertView.findViewById(R.id.imageView);
            holder.imageView_up = convertView.findViewById(R.id.imageView_up);

            // Image rows also take a long press on the view above the picture.
            if (isComMsg == IMsgViewType.IMVT_COM_IMG || isComMsg == IMsgViewType.IMVT_TO_IMG) {
                holder.imageView_up.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        show_pop(view, position, isComMsg);
                        return false;
                    }
                });
            }

            if (entity.getPhotoUrl() != null && holder.img != null) {
                holder.img.setTag(entity.getPhotoUrl());
            }

            holder.img_icon = convertView.findViewById(R.id.img_icon);
            holder.ll_type = convertView.findViewById(R.id.ll_type);
            holder.failureImg = convertView.findViewById(R.id.failture_img);
            holder.ll_top = convertView.findViewById(R.id.ll_top);
            //用来显示播放语音的时候图标动画
            holder.img_sound_yd_wd = convertView.findViewById(R.id.img_sound_wd_yd);
            holder.tvIntervalTime = convertView.findViewById(R.id.intervalTime_textview);
            holder.tvTypeName = convertView.findViewById(R.id.tv_type_name);
            holder.tv_top = convertView.findViewById(R.id.tv_top);


            holder.ll_type.setVisibility(View.GONE);

            // Location and task rows keep their picture in map_imageview inside the content frame.
            if (isComMsg == IMsgViewType.IMVT_COM_POS || isComMsg == IMsgViewType.IMVT_TO_POS || isComMsg == IMsgViewType.IMVT_TASK_IMG) {
                holder.chatcontent_layout = convertView.findViewById(R.id.tv_chatcontent_layout);
                holder.map_imageview = convertView.findViewById(R.id.map_imageview);
            }

            if (entity != null && entity.getUsername() != null)
                holder.tvUserName.setText(entity.getUsername());

            holder.pb = convertView.findViewById(R.id.progressBar);
            holder.isComMsg = isComMsg;
        }


        // Text rows swap tokens matching the pattern for images, for example "[f015]", which is
        // "[f0" plus two digits plus "]"; on an exception the text is left unset.
        if (isComMsg == IMsgViewType.IMVT_COM_MSG || isComMsg == IMsgViewType.IMVT_TO_MSG) {// 文字消息样式
            String text = entity.getText();
            try {
                SpannableString spannableString = ExpressionUtil.getExpressionString(ctx, text, "(\\[)f0[0-9]{2}(\\])");
                holder.tvContent.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();

            }

        } else if (isComMsg == IMsgViewType.IMVT_COM_IMG) {// 大图
            holder.pb.setVisibility(View.GONE);
            holder.failureImg.setVisibility(View.GONE);
            //url
            ImageView img = holder.img;
            TextView imageView_up = holder.imageView_up;
            String url = entity.getPhotoUrl();

            if (url == null || !url.startsWith("http"))
                url = "file://" + url;

            // The photo URL was stored as this view's tag above; Glide keeps its own request in
            // the view tag and rejects a view carrying another object, so the tag is cleared
            // first.
            img.setTag(null);

            Glide.with(ctx).load(url)
                    .error(R.drawable.img_png_error)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(img);

        } else if (isComMsg == IMsgViewType.IMVT_TO_IMG) {// 发送图片

            // Send state drives the row: "sending" shows the spinner, "success" loads the picture,
            // and any other value, null included, shows the failure icon.
            if ("sending".equals(entity.getSendSuccess())) {

                holder.pb.setVisibility(View.VISIBLE);
                holder.failureImg.setVisibility(View.GONE);

            } else if ("success".equals(entity.getSendSuccess())) {
                holder.pb.setVisibility(View.GONE);
                holder.failureImg.setVisibility(View.GONE);
                //url
                ImageView img = holder.img;
                TextView imageView_up = holder.imageView_up;

                String url = entity.getPhotoUrl();


                if (url == null || !url.startsWith("http")) {
                    url = "file://" + url;
                }

                if (url != null) {
                    img.setTag(null);

                    Glide.with(ctx).load(url)

                            .error(R.drawable.img_png_error)

                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(img);
                }
            } else {

                Log.i("socket", "图片发送失败。。。");

                holder.pb.setVisibility(View.GONE);
                holder.failureImg.setVisibility(View.VISIBLE);
            }
        } else if (isComMsg == IMsgViewType.IMVT_TO_SOUND) {

            // A sending voice clip hides its duration and shows only the spinner.
            if ("sending".equals(entity.getSendSuccess())) {
                Log.i("socket", "图片语音失败。。。");
                holder.tvIntervalTime.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.failureImg.setVisibility(View.GONE);

            } else if ("success".equals(entity.getSendSuccess())) {
                holder.pb.setVisibility(View.GONE);
                holder.failureImg.setVisibility(View.GONE);


                holder.tvIntervalTime.setVisibility(View.VISIBLE);
                // The text holds the clip length in seconds, shown with two apostrophes, for
                // example "5''".
                holder.tvIntervalTime.setText(entity.getText() + "''");


                // Bubble width grows with length: 3 s or less gives 100 dp, 4 to 9 s gives 130 dp,
                // and 10 s or more gives 160 dp, so "7" gets 130 dp; on an exception the layout's
                // own width stays.
                FrameLayout.LayoutParams lp = null;
                try {
                    if (StringUtil.parseInt(entity.getText() + "") <= 3)
                        lp = new FrameLayout.LayoutParams(ToolsUtils.dp2px(ctx, 100), FrameLayout.LayoutParams.WRAP_CONTENT);
                    else if (StringUtil.parseInt(entity.getText() + "") > 3 && StringUtil.parseInt(entity.getText() + "") < 10)
                        lp = new FrameLayout.LayoutParams(ToolsUtils.dp2px(ctx, 130), FrameLayout.LayoutParams.WRAP_CONTENT);
                    else
                        lp = new FrameLayout.LayoutParams(ToolsUtils.dp2px(ctx, 160), FrameLayout.LayoutParams.WRAP_CONTENT);

                    holder.ll_sound.setLayoutParams(lp);
                } catch (Exception e) {

                }


                String url = entity.getPhotoUrl();

                final ImageView img = holder.img;


                final ImageView img_sound_yd_wd = holder.img_sound_yd_wd;
                // Only the string "true" counts as read and hides the unread dot.
                if ("true".equals(coll.get(position).getIsRead())) {
                    holder.img_sound_yd_wd.setVisibility(View.GONE);//设置语音隐藏
                } else {
                    holder.img_sound_yd_wd.setVisibility(View.VISIBLE);//设置语音显示

                }

                // An id of 0 means the clip was never animated, so the layout's icon stays.
                if (entity.getSoundImageId() != 0)
                    holder.img.setImageResource(entity.getSoundImageId());

                FrameLayout tv = holder.chatsound_layout;
                tv.setTag(position);
                String url1 = entity.getPhotoUrl();


                if ("true".equals(coll.get(position).getIsRead())) {
                    holder.img_sound_yd_wd.setVisibility(View.GONE);//设置语音隐藏

                } else {
                    holder.img_sound_yd_wd.setVisibility(View.VISIBLE);//设置语音显示

                }

                // For voice rows getBase64 holds a local file path; a null path, a missing file,
                // or a null player from MediaPlayer.create makes the tap do nothing.
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String filePath = entity.getBase64();
                        if (filePath == null)
                            return;

                        File file = new File(filePath);
                        if (file.exists()) {
                            MediaPlayer player = MediaPlayer.create(ctx, Uri.fromFile(file));
                            if (player != null) {
                                // Assigning the shared field before starting the animation lets
                                // the timer poll this new player's isPlaying.
                                mediaPlayer = player;
                                mediaPlayer.seekTo(0);
                                mediaPlayer.start();
                                playAudioAnimation(entity);
                            }
                        }
                    }
                });
            } else {
                holder.pb.setVisibility(View.GONE);
                holder.failureImg.setVisibility(View.VISIBLE);
                holder.tvIntervalTime.setText("");
                holder.img_sound_yd_wd.setVisibility(View.GONE);

            }


        } else if (isComMsg == IMsgViewType.IMVT_COM_SOUND) {

            // Received clips have no send state, so the spinner and failure icon are always
            // hidden.
            holder.pb.setVisibility(View.GONE);
            holder.failureImg.setVisibility(View.GONE);


            holder.tvIntervalTime.setVisibility(View.VISIBLE);
            holder.tvIntervalTime.setText(entity.getText() + "''");

            if (entity.getSoundImageId() != 0)
                holder.img.setImageResource(entity.getSoundImageId());

            final ImageView img_sound_yd_wd = holder.img_sound_yd_wd;

            String url = entity.getPhotoUrl();

            FrameLayout tv = holder.chatsound_layout;
            tv.setTag(position);
            String _url = entity.getPhotoUrl();

            if ("true".equals(coll.get(position).getIsRead())) {
                holder.img_sound_yd_wd.setVisibility(View.GONE);//设置语音隐藏
            } else {
                holder.img_sound_yd_wd.setVisibility(View.VISIBLE);//设置语音显示

            }

            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String filePath = entity.getBase64();
                    if (filePath == null)
                        return;

                    File file = new File(filePath);
                    if (file.exists()) {
                        MediaPlayer player = MediaPlayer.create(ctx, Uri.fromFile(file));
                        if (player != null) {
                            mediaPlayer = player;
                            mediaPlayer.seekTo(0);
                            mediaPlayer.start();
                            playAudioAnimation(entity);
                        }
                    }
                }
            });
        } else if (isComMsg == IMsgViewType.IMVT_COM_POS || isComMsg == IMsgViewType.IMVT_TO_POS) {
            // 位置消息
            try {
                // The text is "latitude,longitude,label"; for "31.2,121.5,Main St" the geo URI
                // uses 31.2 then 121.5 and the row shows "Main St", and with fewer than two commas
                // the exception skips all binding.
                String[] parts = entity.getText().split(",");
                final String longitude = parts[1];
                final String latitude = parts[0];
                ImageView map_imageview = holder.map_imageview;
                holder.tvContent.setText(entity.getText().substring(entity.getText().lastIndexOf(",") + 1, entity.getText().length()));

                Glide.with(ctx).load(entity.getPhotoUrl())
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                        boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(map_imageview);

                if (holder.chatcontent_layout != null) {
                    holder.chatcontent_layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            show_pop(v, position, isComMsg);
                            return false;
                        }
                    });
                    holder.chatcontent_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 用系统地图打开该位置
                            try {
                                // The geo URI uses latitude first; if no app handles it, the
                                // exception is caught and only logged.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude));
                                ctx.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            } catch (Exception e) {

            }
        } else if (isComMsg == IMsgViewType.IMVT_TASK_IMG) {
            // 图文消息
            final String img_url = entity.getPhotoUrl();

            // For task rows getBase64 holds JSON carrying the client name, the message text and
            // the visit id.
            Map<String, Object> m = JsonUtils.jsonToMap(entity.getBase64());
            String doctor_client_name = JsonUtils.getMapStr(m, "doctor_client_name");
            String text1 = JsonUtils.getMapStr(m, "message_text");
            final String _visit_id = JsonUtils.getMapStr(m, "visit_id");

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder);

            //加载图片，应用上面option选项
            Glide.with(mBaseActivity)
                    .load(img_url)
                    .apply(options)
                    .error(R.drawable.img_png_error)
                    .into(holder.map_imageview);

            holder.tvContent.setGravity(Gravity.LEFT);
            holder.tvContent2.setGravity(Gravity.LEFT);
            holder.tvContent.setText(text1 + "  ");
            // The client name line is shown only when that value is not empty.
            if (StringUtil.isNotEmpty(doctor_client_name)) {
                holder.tvContent2.setVisibility(View.VISIBLE);
                holder.tvContent2.setText("            " + doctor_client_name + "  ");
            } else {
                holder.tvContent2.setVisibility(View.GONE);
            }

            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the text and the picture open the visit with type "1"; the picture tap
                    // re-parses the same JSON when tapped.
                    jumpDetail("1", _visit_id);
                }
            });

            holder.map_imageview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpDetail("1", JsonUtils.getMapStr(JsonUtils.jsonToMap(entity.getBase64()), "visit_id"));
                }
            });
        } else if (isComMsg == IMsgViewType.IMVT_TO_CARD) {
            try {
                // Card text is HTML; a parse failure leaves the row's previous text.
                holder.tvContent.setText(Html.fromHtml(entity.getText()));
            } catch (Exception e) {

            }
        } else if (isComMsg == IMsgViewType.IMVT_COM_CARD) {
            try {
                holder.tvContent.setText(Html.fromHtml(entity.getText()));
            } catch (Exception e) {

            }
        } else if (isComMsg == IMsgViewType.IMVT_BUSIN_LICENSE) {
            // Recognised licence fields sit under words_result, and each entry keeps its value
            // under "words"; the three entries fill the credit code, company name and address.
            final Map<String, Object> m = JsonUtils.getMap(entity.getOtherInfo(), "words_result");

            holder.tv_register_num.setText(JsonUtils.getMapStr(JsonUtils.getMap(m, "社会信用代码"), "words"));
            holder.tv_company_name.setText(JsonUtils.getMapStr(JsonUtils.getMap(m, "单位名称"), "words"));
            holder.tv_register_addr.setText(JsonUtils.getMapStr(JsonUtils.getMap(m, "地址"), "words"));


            IconUtils.setPic(holder.iv_business_license, entity.getPhotoUrl());
            IconUtils.setUserHeadImg(holder.iv_userhead, entity.getUserGenger(), entity.getUserhead());

            holder.tvUserName.setVisibility(View.GONE);


            holder.tv_look_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full detail is fetched from the server with the same recognition map and
                    // photo.
                    getLicenceDetail(entity.getOtherInfo(), entity.getPhotoUrl());
                }
            });

            holder.chatsound_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    show_pop(v, position, isComMsg);
                    return false;
                }
            });
        }


        // Shared tail for all types except history dividers: send state, user name, send time and
        // avatar.
        if (isComMsg == IMsgViewType.IMVT_HISTORY) {

        } else {
            ImageView failureImg = holder.failureImg;

            // Only the five sent types show send state; every other type hides both the spinner
            // and the failure icon.
            if (isComMsg == IMsgViewType.IMVT_TO_IMG || isComMsg == IMsgViewType.IMVT_TO_MSG
                    || isComMsg == IMsgViewType.IMVT_TO_CARD
                    || isComMsg == IMsgViewType.IMVT_TO_POS
                    || isComMsg == IMsgViewType.IMVT_TO_SOUND) {

                if ("sending".equals(entity.getSendSuccess())) {
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.failureImg.setVisibility(View.GONE);
                    // Clearing the listener keeps a recycled row from keeping the failure toast
                    // from an earlier message.
                    failureImg.setOnClickListener(null);
                } else if ("success".equals(entity.getSendSuccess())) {
                    holder.pb.setVisibility(View.GONE);
                    holder.failureImg.setVisibility(View.GONE);
                    failureImg.setOnClickListener(null);
                } else {
                    Log.i("socket", "图片发送失败。。。");

                    holder.pb.setVisibility(View.GONE);
                    holder.failureImg.setVisibility(View.VISIBLE);
                    failureImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToastUtils.normal("发送失败");
                        }
                    });
                }
            } else {
                holder.pb.setVisibility(View.GONE);
                holder.failureImg.setVisibility(View.GONE);
                failureImg.setOnClickListener(null);
            }

            // The name hidden during lookup is shown again here with the entity's user name.
            holder.tvUserName.setVisibility(View.VISIBLE);
            holder.tvUserName.setText(entity.getUsername());

            holder.tvSendTime.setText(entity.getDateTime());
            // Cleared for the same reason as the image tag: Glide needs the view tag for its own
            // request.
            holder.iv_userhead.setTag(null);

            // The entity's head value only decides whether to load; the picture is the logged-in
            // account's head image, with the gender "1" default when that is empty and the 75
            // variant otherwise.
            if (entity.getUserhead() != null && entity.getUserhead().length() > 1) {

                if (StringUtil.isEmpty(AppConfig.getUserInfo().getData().getAccountRow().getHead_pic())) {

                    if ("1".equals(AppConfig.getGender() + ""))
                        holder.iv_userhead.setImageResource(R.drawable.img_head_woman);
                    else

                        holder.iv_userhead.setImageResource(R.drawable.img_head_woman_75);
                } else {
                    Glide.with(ctx).load(AppConfig.getUserInfo().getData().getAccountRow().getHead_pic()).addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(holder.iv_userhead);

                }
            }
        }

        return convertView;
    }


    /**
     * Type "1" requests task status with id and type; any other type requests the activity list by
     * activity_id, and the reply is routed to a detail screen only for "1" and "2".
     */
    final void jumpDetail(final String type, String targetId) {

        // An empty id shows an expired-message toast and sends nothing.
        if (StringUtil.isEmpty(targetId)) {
            ToastUtils.normal("消息已失效");
            return;
        }

        Observable<String> observable = null;
        if ("1".equals(type)) {

            HashMap<String, Object> jsonBody = new HashMap<>();
            jsonBody.put("id", targetId);
            jsonBody.put("type", type);
            observable = mBaseActivity.createObservable(CrmRetrofitService.class)
                    .assistantTaskStatus(BodyUtils.formAesBody(jsonBody));


        } else {

            HashMap<String, Object> jsonBody = new HashMap<>();
            jsonBody.put("activity_id", targetId);
            observable = mBaseActivity.createObservable(CrmRetrofitService.class)
                    .activityList(BodyUtils.formAesBody(jsonBody));


        }


        mBaseActivity.baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String desction, String data) {
                // A status other than 0 shows the server's description as a toast and opens
                // nothing.
                if (status == 0) {

                    Map<String, Object> m = JsonUtils.jsonToMap(data);

                    if ("1".equals(type)) {


                        String mode = JsonUtils.getMapStr(m, "type");
                        // Progress 1 opens the plan; 2 opens the execute screen only when
                        // is_jump_execute is 1 and the plan otherwise; 3 and 4 open the detail;
                        // any other value opens nothing.
                        int progress_type = JsonUtils.getMapInt(JsonUtils.getMap(m, "progress"), "progress_type");
                        Bundle b = new Bundle();
                        b.putString("id", JsonUtils.getMapStr(m, "id"));

                        // Mode "1" picks the visit titles and any other mode picks the assist
                        // titles.
                        final String title = "1".equals(mode) ? ResUtils.getString(R.string.visit_detail) : ResUtils.getString(R.string.assist_detail);

                        if (progress_type == 1) {
                            b.putString("title", title);
                            mBaseActivity.navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", b);
                        } else if (progress_type == 2) {
                            int is_jump_execute = JsonUtils.getMapInt(m, "is_jump_execute");
                            final String title1 = "1".equals(mode) ? ResUtils.getString(R.string.executive_visit) : ResUtils.getString(R.string.executive_assist);
                            if (is_jump_execute == 1) {
                                b.putString("title", title1);
                                mBaseActivity.navigateTo("/p2pscrm/activity/visit/execute/executvVisit", b);
                            } else {
                                b.putString("title", title);
                                mBaseActivity.navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", b);
                            }
                        } else if (progress_type == 3) {
                            b.putString("title", title);
                            mBaseActivity.navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", b);

                        } else if (progress_type == 4) {
                            b.putString("title", title);
                            mBaseActivity.navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", b);
                        }

                    } else if ("2".equals(type)) {
                        Bundle b = new Bundle();
                        ArrayList<Map<String, Object>> maps = JsonUtils.getArray(m, "list");
                        // Only the first list entry is used; an empty list opens nothing.
                        if (maps.size() > 0) {
                            Map<String, Object> map = maps.get(0);
                            b.putString("activity_id", map.get("activity_id") + "");

                            String is_jump_execute = map.get("is_jump_execute") + "";
                            String progress_type = ((Map<String, String>) map.get("progress")).get("progress_type") + "";
                            String is_refer = map.get("is_refer") + "";

                            // Values are compared as strings; progress 1 opens the plan, 2 to 4
                            // choose by is_refer between execute, detail and plan screens, 5 and 6
                            // open approval, and any other value opens nothing.
                            switch (progress_type) {
                                case "1":
                                    mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", b);
                                    break;
                                case "2":
                                    if ("0".equals(is_refer))
                                        mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", b);
                                    else if ("1".equals(is_refer))
                                        mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", b);
                                    else if ("2".equals(is_refer))
                                        mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", b);
                                    else if ("3".equals(is_refer))
                                        mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", b);

                                    break;
                                case "3":
                                case "4":
                                    if ("0".equals(is_refer))
                                        mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", b);
                                    else if ("1".equals(is_refer))
                                        mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", b);
                                    else if ("2".equals(is_refer))
                                        mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", b);
                                    else if ("3".equals(is_refer))
                                        mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", b);


                                    break;
                                case "5":
                                    mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", b);
                                    break;
                                case "6":
                                    mBaseActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", b);
                                    break;
                            }

                        }

                    }

                } else {
                    ToastUtils.normal(desction);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }


    /**
     * Child views for one row; which ones are set depends on the type branch that filled it, and
     * the rest stay null.
     */
    static class ViewHolder {
        public TextView tvSendTime;
        public TextView tvUserName;
        public TextView tvContent;
        public TextView tvContent2;

        public ImageView iv_select_multiple;
        public LinearLayout ll_select_multiple;
        public LinearLayout ll_sound;

        public ImageView img;
        public TextView imageView_up;
        public ImageView img_sound_yd_wd;
        public ImageView iv_userhead;
        public FrameLayout chatcontent_layout;
        public FrameLayout chatsound_layout;
        public ImageView map_imageview;

        public ImageView iv_business_license;

        public LinearLayout ll_type;
        public ImageView img_icon;
        public ImageView failureImg;

        public LinearLayout ll_top;

        public TextView tvIntervalTime;
        public TextView tvTypeName;

        public TextView tv_top;

        public TextView tv_register_num;    //社会信用代码
        public TextView tv_company_name;    //企业名称
        public TextView tv_register_addr;   //注册地址
        public TextView tv_look_all;        //点我查看更多信息

        /**
         * The message type of the row this holder last filled.
         */
        public int isComMsg = 0;

        public ProgressBar pb;

    }

    public void clearBitmap() {
    }

    /**
     * Returns the recordcache folder under the app's directory on external storage, creating it on
     * first use, or null if it cannot be created.
     */
    protected File getExternalRecordCacheDir(Context context) {
        File cache;
        String cacheDirPath = "/Android/data/" + context.getPackageName() + "/recordcache/";
        cache = new File(Environment.getExternalStorageDirectory(), cacheDirPath);
        if (!cache.exists()) {
            if (!cache.mkdirs()) {
                return null;
            }
            try {
                // The empty .nomedia file tells media scanners to skip the folder; it is written
                // only when the folder is first created, and a failure is ignored.
                new File(cache, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        return cache;
    }

    /**
     * Copies sourceFile byte for byte into targetFile, overwriting its contents, and closes both
     * streams in finally even if reading or writing throws.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            // 新建文件输入流并对它进行缓冲
            inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

            // 缓冲数组
            byte[] b = new byte[1024 * 5];
            int len;
            // Writes only the bytes read on each pass, so a 12 KB file is copied as 5120, 5120 and
            // 2048 bytes.
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
        } finally {
            // 关闭流
            if (inBuff != null)
                inBuff.close();
            if (outBuff != null)
                outBuff.close();
        }
    }


    /**
     * Looks up the licence by the credit code read from the recognition map, then opens the create
     * dialog with the returned row, the photo and createLists.
     */
    final void getLicenceDetail(Map<String, Object> map, final String photoUrl) {
        Map<String, Object> words_result = JsonUtils.getMap(map, "words_result");

        HashMap<String, Object> jsonBody = new HashMap<>();
        jsonBody.put("code", JsonUtils.getMapStr(JsonUtils.getMap(words_result, "社会信用代码"), "words"));
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class,
                BaseConstants.TYPE_STRING).getLicenceDetail(BodyUtils.formAesBody(jsonBody));

        ApiFactory.getInstance().setObservable(mBaseActivity, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String data = JsonUtils.getDecodeString(response);
                // Only a decoded status of 0 opens the dialog; other statuses and errors do
                // nothing.
                if (JsonUtils.getJsonStatus(data) == 0) {

                    Map<String, Object> licenceMap = JsonUtils.jsonToMap(data);
                    licenceMap = JsonUtils.getMap(licenceMap, "row");

                    DialogUtils.showCreateDiaLog(mBaseActivity, createLists, photoUrl, licenceMap);

                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
