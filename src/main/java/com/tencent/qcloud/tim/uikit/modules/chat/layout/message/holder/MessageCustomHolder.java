/*
 * Renders a custom chat message inside a message row. It decodes the custom element's data bytes
 * into a string and also takes the element's description. If that data string parses as a JSON
 * object, it is treated as a call-state message, and its actionType picks a short status text.
 * Otherwise the data string works as a type key that picks one layout: plain text, an HTML
 * question card, a profile card, a rating card, a self-only text block, a phone-contact card, or a
 * fully hidden row. Each layout first hides the row's direct children, in some cases sparing the
 * child tagged "chat_time", and then shows only its own views. layoutViews stores the message and
 * position so that addMessageContentView can later run the base layout again with them.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.interf.CareerPenCommon;
import com.tencent.qcloud.tim.uikit.interf.notify.NotifyListenerMangager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MessageCustomHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    /**
     * Set in layoutViews and read back in addMessageContentView, which passes them to
     * super.layoutViews. They stay null and 0 until layoutViews has run once.
     */
    private MessageInfo mMessageInfo;
    private TextView msgCustomerText;
    private RelativeLayout layout_custom;
    private RelativeLayout layout_msg;
    private TextView msgContentText;
    private ImageView msgContentImage;
    private TextView tv_border_btm;
    private TextView tv_name;
    private TextView tv_normal_color;
    private TextView tv_ccc;
    private TextView msg_title_tv;
    private int mPosition;
    private TextView msgBodyText;
    public LinearLayout msg_customer_ll;
    public LinearLayout custom_wen_ll;


    private LinearLayout custom_ge_ll;
    private TextView custom_ge_person_name_tv;
    private TextView custom_ge_person_old_position_tv;
    private TextView custom_ge_person_address_tv;
    private TextView custom_ge_person_position_tv;
    private TextView custom_ge_person_flr_tv;
    private ImageView custom_ge_person_header_iv;

    private TextView custom_ge_person_work_history_time_tv;
    private TextView custom_ge_person_work_history_name_tv;
    private TextView custom_ge_person_edu_history_time_tv;
    private TextView custom_ge_person_edu_history_name_tv;
    private LinearLayout custom_call_layout;
    private TextView tv_custom_call_title;
    private TextView btn_custom_calling;
    private TextView btn_custom_call_copy;

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        // Layout resource used for this holder's variable content area.
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        // Only the body text is looked up here. Every other view is looked up again on each bind
        // in layoutVariableViews.
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Both values are stored before the base layout runs, so they are already in place when
        // that base layout calls back into this holder.
        mMessageInfo = msg;
        mPosition = position;
        super.layoutViews(msg, position);

    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {

        // The body text starts out visible. Later branches may hide it or hide the whole row.
        msgBodyText.setVisibility(View.VISIBLE);
        // The description holds the text or HTML that gets displayed. The data bytes, decoded with
        // the platform default charset, hold either a JSON call payload or a type key.
        String catStr = ((TIMCustomElem) msg.getElement()).getDesc();
        TIMCustomElem e = (TIMCustomElem) msg.getElement();
        String fileStr = new String(e.getData());
        msgCustomerText = rootView.findViewById(R.id.chat_collect_tv);
        layout_custom = rootView.findViewById(R.id.layout_custom);
        msg_customer_ll = rootView.findViewById(R.id.msg_customer_ll);
        custom_wen_ll = rootView.findViewById(R.id.custom_wen_ll);
        tv_border_btm = rootView.findViewById(R.id.tv_border_btm);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_normal_color = rootView.findViewById(R.id.tv_normal_color);
        tv_ccc = rootView.findViewById(R.id.tv_ccc);
        // Every view that any branch may show is reset to GONE here, so a view shown for an
        // earlier message on this same rootView does not stay visible. Each branch below then
        // shows only what it needs.
        tv_border_btm.setVisibility(View.GONE);
        tv_name.setVisibility(View.GONE);
        tv_normal_color.setVisibility(View.GONE);
        tv_ccc.setVisibility(View.GONE);
        custom_wen_ll.setVisibility(View.GONE);
        msg_customer_ll.setVisibility(View.GONE);
        msgCustomerText.setVisibility(View.GONE);
        layout_custom.setVisibility(View.GONE);
        custom_ge_ll = rootView.findViewById(R.id.custom_ge_ll);
        custom_ge_ll.setVisibility(View.GONE);
        custom_ge_person_header_iv = rootView.findViewById(R.id.custom_ge_person_header_iv);
        custom_ge_person_header_iv.setVisibility(View.GONE);
        custom_ge_person_name_tv = rootView.findViewById(R.id.custom_ge_person_name_tv);
        custom_ge_person_name_tv.setVisibility(View.GONE);
        custom_ge_person_old_position_tv = rootView.findViewById(R.id.custom_ge_person_old_position_tv);
        custom_ge_person_old_position_tv.setVisibility(View.GONE);
        custom_ge_person_address_tv = rootView.findViewById(R.id.custom_ge_person_address_tv);
        custom_ge_person_address_tv.setVisibility(View.GONE);
        custom_ge_person_position_tv = rootView.findViewById(R.id.custom_ge_person_position_tv);
        custom_ge_person_position_tv.setVisibility(View.GONE);
        custom_ge_person_flr_tv = rootView.findViewById(R.id.custom_ge_person_flr_tv);
        custom_ge_person_flr_tv.setVisibility(View.GONE);
        custom_ge_person_work_history_time_tv = rootView.findViewById(R.id.custom_ge_person_work_history_time_tv);
        custom_ge_person_work_history_time_tv.setVisibility(View.GONE);
        custom_ge_person_work_history_name_tv = rootView.findViewById(R.id.custom_ge_person_work_history_name_tv);
        custom_ge_person_work_history_name_tv.setVisibility(View.GONE);
        custom_ge_person_edu_history_time_tv = rootView.findViewById(R.id.custom_ge_person_edu_history_time_tv);
        custom_ge_person_edu_history_time_tv.setVisibility(View.GONE);
        custom_ge_person_edu_history_name_tv = rootView.findViewById(R.id.custom_ge_person_edu_history_name_tv);
        custom_ge_person_edu_history_name_tv.setVisibility(View.GONE);
        msgContentText = rootView.findViewById(R.id.msg_content_tv);
        msgContentImage = rootView.findViewById(R.id.msg_content_image);
        layout_msg = rootView.findViewById(R.id.layout_msg);
        msg_title_tv = rootView.findViewById(R.id.msg_title_tv);
        custom_call_layout = rootView.findViewById(R.id.custom_call_layout);
        custom_call_layout.setVisibility(View.GONE);
        tv_custom_call_title = rootView.findViewById(R.id.tv_custom_call_title);
        btn_custom_calling = rootView.findViewById(R.id.btn_custom_calling);
        btn_custom_call_copy = rootView.findViewById(R.id.btn_custom_call_copy);


        // Logs the raw data string and the description on each bind.
        Log.i("打印2 ", fileStr + " - " + catStr);

        // Any string that parses as a JSON object takes the call path. If actionType is missing,
        // optString returns "", and dealTelType sends that to its hide-all default.
        boolean json = isJson(fileStr);
        if (json) {
            // JSON payload: call state message
            try {
                JSONObject jsonObject = new JSONObject(fileStr);
                String actionType = jsonObject.optString("actionType", "");
                String data = jsonObject.optString("data", "");
                // endFlag becomes 1 when the data text contains "call_end", and -1 otherwise. Only
                // actionType "1" reads it. For example, {"actionType":"1","data":"call_end"} maps
                // to state "0", and the row is hidden.
                boolean contains = data.contains("call_end");
                int endFlag = -1;
                if (contains) {
                    endFlag = 1;
                } else {
                    endFlag = -1;
                }
                dealTelType(actionType, msg, endFlag);
            } catch (JSONException err) {
                err.printStackTrace();
            }

        } else {

            // The data string itself works as the type key. A value that matches no case falls to
            // the default and is shown as HTML.
            switch (fileStr) {
                // "inter" shows the description as plain text, white for the user's own messages
                // and black for other people's.
                case "inter":
                    msgBodyText.setVisibility(View.VISIBLE);
                    msgBodyText.setText(catStr);
                    if (msg.isSelf()) {
                        msgBodyText.setTextColor(Color.WHITE);
                    } else {
                        msgBodyText.setTextColor(Color.BLACK);
                    }
                    break;
                // "customer_go" shows the description as plain text and leaves the text colour as
                // it was.
                case "customer_go":
                    msgBodyText.setVisibility(View.VISIBLE);
                    msgBodyText.setText(catStr);
                    break;
                case "custom_wen":
                    dealCustomWen(catStr, fileStr, msg, position);
                    break;
                case "custom_ge":
                    dealCustomGe(catStr, fileStr, msg, position);
                    break;
                case "rate":
                    dealRate(catStr, fileStr, msg, position);
                    break;
                case "d6Bg":
                    deald6Bg(catStr, msg);
                    break;
                // "telType" hides every direct child of the row, including the chat time.
                case "telType":
                    //隐藏
                    hideAll();
                    break;
                case "telInter":
                    telInter(catStr);
                    break;
                default:
                    //匹配默认
                    msgBodyText.setVisibility(View.VISIBLE);
                    msgBodyText.setText(Html.fromHtml(catStr));
                    break;
            }
        }


    }

    /**
     * Sets every direct child of rootView to GONE. rootView must be a RelativeLayout, or the cast
     * throws ClassCastException.
     */
    private void hideAll() {
        int childCount = ((RelativeLayout) rootView).getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = ((RelativeLayout) rootView).getChildAt(i);
            childAt.setVisibility(View.GONE);
        }


    }

    @Override
    public void addMessageItemView(View view) {
        // The row is cleared first, so that only the passed view, once re-added, is meant to stand
        // in for the message.
        hideAll();
        // A null view leaves the row fully hidden.
        if (view == null) {
            return;
        }
        ((RelativeLayout) rootView).removeView(view);
        ((RelativeLayout) rootView).addView(view);


    }

    /**
     * Hides the whole row, then runs the base layout again with the stored message and position so
     * the base views can show once more. After that it hides the content frame's children and
     * appends the given view. layoutViews must have run before this, or null and 0 are passed to
     * the base layout.
     */
    @Override
    public void addMessageContentView(View view) {
        hideAll();
        super.layoutViews(mMessageInfo, mPosition);
        if (view == null) {
            return;
        }

        for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
            msgContentFrame.getChildAt(i).setVisibility(View.GONE);
        }
        // Removing the view before adding it avoids the exception addView throws when the view is
        // already a child of this frame.
        msgContentFrame.removeView(view);
        msgContentFrame.addView(view);


    }

    /**
     * Maps the JSON actionType to an internal state and then picks a status text. The map is
     * "1"→"0", "2"→"2", "3"→"1", "4"→"3", "5"→"4", and anything else →"-1". For example,
     * actionType "4" becomes "3" and shows "已拒绝...". Only state "0" looks at endFlag: when it is
     * positive, the row is hidden.
     */
    private void dealTelType(String type, MessageInfo msg, int endFlag) {
        String text = "";
        // map actionType to an internal state
        switch (type) {
            case "1":
                type = "0";
                break;
            case "2":
                type = "2";
                break;
            case "3":
                type = "1";
                break;
            case "4":
                type = "3";
                break;
            case "5":
                type = "4";
                break;
            default:
                type = "-1";
                break;
        }
        switch (type) {
            case "0":
                if (endFlag > 0) {
                    hideAll();
                    text = "";
                } else {
                    text = "视频通话...";
                }
                break;
            case "1":
                text = "视频通话...";

                break;
            case "2":
                text = "已取消...";

                break;
            case "3":
                text = "已拒绝...";

                break;
            case "4":
                text = "无响应...";
                break;
            default:
                hideAll();
                text = "";
                break;
        }

        // This runs for every state, including the ones that hid the row, where the text is set to
        // empty.
        msgBodyText.setVisibility(View.VISIBLE);
        msgBodyText.setText(text);


        // Font size and colours come from the shared properties. Each one is applied only when it
        // is nonzero, so 0 leaves the layout's default in place.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }
        if (msg.isSelf()) {
            if (properties.getRightChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getRightChatContentFontColor());
            }
        } else {
            if (properties.getLeftChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
            }
        }


    }

    /**
     * Forwards a call type to the "TRTCVideoCallActivity" notify target only when the message is
     * at most 1 s old. msgTime is in seconds and is scaled to milliseconds before comparing. For
     * example, now = 10 000 500 ms and msgTime = 10 000 s give a 500 ms difference, so the notify
     * is sent. Types longer than 3 characters get the prefix "success,".
     */
    private void toTelTypeFun(String type, MessageInfo msg) {
        long currentTimeMillis = System.currentTimeMillis();
        long msgTime = msg.getMsgTime();
        if (currentTimeMillis - msgTime * 1000 > 1000) {

        } else {
            if (type.length() > 3) {
                NotifyListenerMangager.getInstance().nofityContext("success," + type, "TRTCVideoCallActivity");
            } else {

                NotifyListenerMangager.getInstance().nofityContext(type, "TRTCVideoCallActivity");
            }
        }
    }

    /**
     * @param catStr : 文本
     * @param fileStr :   数据源
     * @param msg :   消息
     * @param position :   位置
     * @description: 显示 custom_wen 消息内容.
     */
    private void dealCustomWen(String catStr, String fileStr, MessageInfo msg, final int position) {
        // Keeps the chat time visible and hides the row's other children.
        hideAllWithOutChatTime();

        // Jsoup parses the description loosely as HTML. For each class it uses only the text of
        // the first matching element, and a missing class yields an empty string.
        Document document = Jsoup.parse(catStr);
        Elements
                noticeP = document.getElementsByClass("name");
        String noticeStr = "";
        if (noticeP.size() > 0) {
            noticeStr = noticeP.get(0).text();
        }

        noticeP = document.getElementsByClass("normalColor");

        String normalColorStr = "";
        if (noticeP.size() > 0) {
            normalColorStr = noticeP.get(0).text();
        }

        noticeP = document.getElementsByClass("borderBtm");

        String borderBtmStr = "";
        if (noticeP.size() > 0) {
            borderBtmStr = noticeP.get(0).text();
        }


        noticeP = document.getElementsByClass("ccc");

        String cccStr = "";
        if (noticeP.size() > 0) {
            cccStr = noticeP.get(0).text();
        }

        // The four texts are filled in before the card and its fields are made visible.
        custom_wen_ll.setVisibility(View.VISIBLE);
        tv_border_btm.setText(borderBtmStr);
        tv_name.setText(noticeStr);
        tv_normal_color.setText(normalColorStr);
        tv_ccc.setText(cccStr);
        //显示
        tv_border_btm.setVisibility(View.VISIBLE);
        tv_name.setVisibility(View.VISIBLE);
        tv_normal_color.setVisibility(View.VISIBLE);
        tv_ccc.setVisibility(View.VISIBLE);

    }

    /**
     * @param catStr  : 文本
     * @param fileStr :  数据源
     * @param msg     :  消息
     * @param position : 位置
     * @description: 显示 custom_ge 消息内容.
     */
    private void dealCustomGe(String catStr, String fileStr, MessageInfo msg, final int position) {
        // The card's fields stay GONE from the reset in layoutVariableViews unless the matching
        // element is found.
        hideAllWithOutChatTime();
        Document document = Jsoup.parse(catStr);
        //class="bold" 姓名
        Elements noticeP;
        // The first "bold" element supplies the person's name.
        noticeP = document.getElementsByClass("bold");
        if (noticeP.size() > 0) {
            custom_ge_person_name_tv.setText(noticeP.get(0).text());
            custom_ge_person_name_tv.setVisibility(View.VISIBLE);
        }
        //class="name" 曾任职 地址 求职意向
        noticeP = document.getElementsByClass("name");
        if (noticeP.size() > 0) {
            custom_ge_person_old_position_tv.setText(noticeP.get(0).text());
            custom_ge_person_old_position_tv.setVisibility(View.VISIBLE);
            if (noticeP.size() > 1) {
                custom_ge_person_address_tv.setText(noticeP.get(1).text());
                custom_ge_person_address_tv.setVisibility(View.VISIBLE);
            }
            if (noticeP.size() > 2) {
                custom_ge_person_position_tv.setText(noticeP.get(2).text());
                custom_ge_person_position_tv.setVisibility(View.VISIBLE);
            }
        }

        // getElementsByClass also matches elements that have other classes as well. The first
        // match is taken as the work-history heading, and its next two sibling elements supply the
        // time and the employer name.
        noticeP = document.getElementsByClass("normalColor");

        if (noticeP.size() > 0) {
            Element workTimeElement = noticeP.first().nextElementSibling();
            if (workTimeElement != null) {

                String timeStr = "";
                String tagStr = "";

                timeStr = workTimeElement.text();

                if (!TextUtils.isEmpty(workTimeElement.text())) {
                    timeStr = workTimeElement.text();
                }
                // An empty string is written when the time sibling has no text.
                custom_ge_person_work_history_time_tv.setText(timeStr + "");
                custom_ge_person_work_history_time_tv.setVisibility(View.VISIBLE);

                Element nameElement = workTimeElement.nextElementSibling();
                if (nameElement != null) {
                    tagStr = nameElement.text();
                }

                custom_ge_person_work_history_name_tv.setText(tagStr);
                custom_ge_person_work_history_name_tv.setVisibility(View.VISIBLE);


                // noticeP.text() joins the text of all matched elements with spaces. Because the
                // heading contains no space, finding it here means that at least one single
                // element contains it, so first() below finds a match.
                boolean contains = noticeP.text().contains("教育经历");


                // The education fields read the two elements after the "教育经历" heading.
                if (contains) {
                    //有教育，处理
                    Element eduTimeElement = noticeP.select(":contains(教育经历)").first().nextElementSibling();
                    // Guards against a heading that has no following sibling. In that case the
                    // education name is left hidden too.
                    custom_ge_person_edu_history_time_tv.setText(eduTimeElement == null ? "" : eduTimeElement.text());
                    custom_ge_person_edu_history_time_tv.setVisibility(View.VISIBLE);

                    Element eduNameElement = eduTimeElement == null ? null : eduTimeElement.nextElementSibling();

                    if (eduNameElement != null) {
                        custom_ge_person_edu_history_name_tv.setText(eduNameElement.text());
                        custom_ge_person_edu_history_name_tv.setVisibility(View.VISIBLE);
                    }
                }
            }


        }
        //class="normalColor flR"
        noticeP = document.getElementsByClass("normalColor flR");

        if (noticeP.size() > 0) {
            custom_ge_person_flr_tv.setText(noticeP.get(0).text());
            custom_ge_person_flr_tv.setVisibility(View.VISIBLE);
        }

        // The card is shown, and the header image is kept hidden on every bind.
        custom_ge_ll.setVisibility(View.VISIBLE);
        custom_ge_person_header_iv.setVisibility(View.GONE);

    }

    /**
     * Returns true only when the whole string parses as a JSON object. Arrays, plain text, and
     * null (which throws an exception that is caught) all give false.
     */
    public static boolean isJson(String content) {
        try {
            JSONObject jsonStr = new JSONObject(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param catStr  : 文本
     * @param fileStr : 数据源
     * @param msg     : 消息
     * @param position : 位置
     * @description: 评价.
     */
    private void dealRate(String catStr, String fileStr, MessageInfo msg, final int position) {
        // Shows the rating layout and hides the body text. The review text is the raw HTML between
        // the first "</div>" and the first "<img".
        layout_custom.setVisibility(View.VISIBLE);
        msgBodyText.setVisibility(View.GONE);
        int textStart = catStr.indexOf("</div>");
        int textEnd = catStr.indexOf("<img");
        String textStr = "";
        // The +6 skips the 6-character "</div>". For "<div class=\"bold\">T</div>Good<img src=…>",
        // the code takes "Good". If either tag is missing, or "<img" comes before "</div>", the
        // text stays empty.
        if (textStart >= 0 && textEnd >= textStart + 6) {
            textStr = catStr.substring(textStart + 6, textEnd);
        }
        msgContentText.setText(textStr);
        //class="bold"
        Document document = Jsoup.parse(catStr);
        Elements
                noticeP;
        noticeP = document.getElementsByClass("bold");
        if (noticeP.size() > 0) {
            // Elements.text() joins the text of every "bold" element with spaces to form the
            // title.
            msg_title_tv.setText(noticeP.text());
        }

        noticeP = document.getElementsByClass("rateImg");
        if (noticeP.size() > 0) {
            Element rateImgElement = noticeP.first();
            String attr = rateImgElement.attr("src");
            // Only these three exact src paths set an image. Any other src leaves the image view
            // as it was.
            switch (attr) {
                case "static/rated1.png":
                    msgContentImage.setImageResource(R.drawable.rated1);
                    break;
                case "static/rated2.png":
                    msgContentImage.setImageResource(R.drawable.rated2);
                    break;
                case "static/rated3.png":
                    msgContentImage.setImageResource(R.drawable.rated3);
                    break;
            }

        }


    }


    /**
     * Shows the description in the customer block only for the user's own messages. For messages
     * from others, the whole row is hidden.
     */
    private void deald6Bg(String catStr, MessageInfo msg) {
        if (msg.isSelf()) {
            hideAllWithOutChatTime();
            msg_customer_ll.setVisibility(View.VISIBLE);
            msgCustomerText.setText(catStr);
            msgCustomerText.setVisibility(View.VISIBLE);

        } else {
            hideAll();

        }
    }

    /**
     * @param phone : 手机号
     * @description: 电话拨打.
     */
    private void telInter(final String phone) {
        // The contact card is shown only for the unit chat type. For any other chat type, the row
        // is hidden entirely.
        if (Constants.CHAT_TYPE == Constants.CHAT_TYPE_UNIT) {
            hideAllWithOutChatTime();
            custom_call_layout.setVisibility(View.VISIBLE);
            // The title uses the chat name from Constants.toChatInfo, which must be set before
            // this runs, or a NullPointerException follows.
            tv_custom_call_title.setText(Constants.toChatInfo.getChatName() + "  " + "投递了TA的完整简历，您已获得TA的联系方式");
            // Listeners are replaced on each bind, so each button captures the current phone
            // value. Both buttons send that value to the shared send-message callback: one with
            // the key "callPhone", the other with "copyPhone".
            btn_custom_calling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CareerPenCommon.getInstance().getSendMessageCallBack().onSendMessage(phone, "callPhone");
                }
            });
            btn_custom_call_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CareerPenCommon.getInstance().getSendMessageCallBack().onSendMessage(phone, "copyPhone");

                }
            });

        } else {
            hideAll();
        }


    }


    /**
     * Hides every direct child except those tagged "chat_time". Calling equals on the literal
     * keeps untagged children with a null tag from throwing.
     */
    private void hideAllWithOutChatTime() {
        int childCount = ((RelativeLayout) rootView).getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = ((RelativeLayout) rootView).getChildAt(i);
            if ("chat_time".equals(childAt.getTag())) {
            } else {
                childAt.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Returns the display width in pixels taken from the context's resources.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;     // 屏幕密度
        int screenWidth = dm.widthPixels;  // 屏幕宽度（px）
        int screenHeight = dm.heightPixels;
        return screenWidth;
    }

}
