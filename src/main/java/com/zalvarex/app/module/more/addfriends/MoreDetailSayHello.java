/*
 * Shows a user's profile card and decides what its main button does, based on the "From" extra the
 * caller puts in the intent. onCreate reads that extra and then takes one of three inputs: a bean
 * passed from search, a bean passed from scan, or a bare user ID. InitUi fills the name, ID, area,
 * signature and avatar fields from that input and from the local friend table, and works out
 * whether the user is already a friend. onClick later reads the same fields (from, isMyfriend,
 * myfriendsInfo, friendsID) to open the chat screen or the greeting screen. The right-hand button
 * opens a menu dialog that initDialog places at the offset InitUi computed.
 */
package com.zalvarex.app.module.more.addfriends;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetFriendInfoJsonBean;
import com.zalvarex.app.common.bean.GetScanAddFriendsInfoBean;
import com.zalvarex.app.common.support.cropper.util.CheckIconImageDialog;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.chat.FriendsDetailDialog;

//发送和好友信息
public class MoreDetailSayHello extends AbsBaseActivity implements View.OnClickListener
{
    /** 好友详细信息的Activity */
    public static MoreDetailSayHello instance;
    public TextView tv_name;
    private TextView tv_id, tv_area, tv_signature, tv_nickName, tv_groupNick;
    private Intent intent;
    private LinearLayout idlayout, districtlayout, signaturelayout;
    private LinearLayout nickNameLayout, groupNickLayout;
    /**
     * Values gathered in InitUi from whichever input the entry point provides. Any of them may
     * stay null, and a null or empty one hides its row instead of showing blank text. When beizhu
     * is non-empty, it takes the place of nickName as the shown name.
     */
    private String nickName, area, imageurl, id, signature, beizhu, groupNick;
    private Button certain, back, rightBtn;
    private RelativeLayout rightRl;
    private ImageView img_head;
    private CheckIconImageDialog icondialog;
    /**
     * Starts empty so tv_name shows an empty string when neither beizhu nor nickName is available.
     */
    private String name = "";
    public TextView tv_blackHint;
    // 传入的好友ID和来源
    private String friendsID, from;
    /**
     * At most one of friendInfo and ScanFriendsInfo is set, matching from. myfriendsInfo is the
     * local database row for the user and is what gets handed to the chat screen and the menu
     * dialog, so it can be null for a user not in the table.
     */
    private GetFriendInfoJsonBean.PersonInfo friendInfo;
    private GetScanAddFriendsInfoBean.ScanAddInfo ScanFriendsInfo;
    private GetContactsNGroupJsonBean.Outdata myfriendsInfo;
    private FriendsDetailDialog dialog;
    private int i = 0;
    private DabataseDB dbHelper;
    // 是否是好友
    private boolean isMyfriend = false;
    /**
     * Vertical offset of the menu dialog from the top of the window; InitUi replaces this default
     * with a value picked from the screen height.
     */
    private int dialogY = 62;

    /**
     * The "From" extra must be present. It is read before InitUi because InitUi branches on it to
     * decide where the profile data comes from. instance is published only after the views are set
     * up.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_details);
        // 初始接受的数据
        from = getIntent().getExtras().get("From").toString();

        // A From value other than the ones below leaves friendInfo, ScanFriendsInfo and friendsID
        // all null, so InitUi shows an empty card with the add label on the main button.
        if (from.equalsIgnoreCase("Search"))
        {
            // 从搜索ID获取的好友信息
            friendInfo = (GetFriendInfoJsonBean.PersonInfo) getIntent().getExtras().get("GetFriendInfoJsonBean");
        } else if (from.equalsIgnoreCase("Scan"))
        {
            // 从扫描获取的好友信息
            ScanFriendsInfo = (GetScanAddFriendsInfoBean.ScanAddInfo) getIntent().getExtras()
                    .get("GetScanAddFriendsInfoBean");
        } else if ((from.equalsIgnoreCase("ContactsActivity")) || (from.equalsIgnoreCase("BlackList"))
                || (from.equalsIgnoreCase("ChatMoreActivity")))
        {
            // 传入的好友ID
            friendsID = (String) getIntent().getExtras().get("friendsID");
        }
        InitUi();
        InitData();
        instance = this;
    }

    private void InitData()
    {

    }

    /**
     * Works in a fixed order: pick the dialog offset, bind the views, fill the data fields from
     * the entry input, settle friendship, then configure the buttons and finally the visible rows.
     * The button and name logic depend on the fields filled earlier.
     */
    private void InitUi()
    {
        // Buckets the screen height into a dialog offset. For example, a height of 1000 is at
        // least 800 but below 1280, so dialogY becomes 62; anything of 1920 or more gets 123.
        if (ConstantValue.windowHight < 480)
        {
            dialogY = 35;
        } else if (ConstantValue.windowHight < 800)
        {
            dialogY = 41;
        } else if (ConstantValue.windowHight < 1280)
        {
            dialogY = 62;
        } else if (ConstantValue.windowHight < 1920)
        {
            dialogY = 82;
        } else
        {
            dialogY = 123;
        }
        certain = (Button) findViewById(R.id.MD_bt_certaintonext);
        back = (Button) findViewById(R.id.MD_bt_back);
        img_head = (ImageView) findViewById(R.id.MD_iv_userimage);
        tv_name = (TextView) findViewById(R.id.MD_name_tv);
        tv_id = (TextView) findViewById(R.id.MD_id_tv);
        tv_groupNick = (TextView) findViewById(R.id.MD_groupNick_tv);
        tv_nickName = (TextView) findViewById(R.id.MD_niceName_tv);
        tv_area = (TextView) findViewById(R.id.MD_area_tv);
        tv_signature = (TextView) findViewById(R.id.MD_Signature_tv);
        rightBtn = (Button) findViewById(R.id.MD_rightButton);
        rightRl = (RelativeLayout) findViewById(R.id.MD_right_rl);

        districtlayout = (LinearLayout) findViewById(R.id.MD_district_layout);
        signaturelayout = (LinearLayout) findViewById(R.id.MD_signature_layout);
        idlayout = (LinearLayout) findViewById(R.id.MD_id_layout);
        groupNickLayout = (LinearLayout) findViewById(R.id.MD_groupNick_layout);
        nickNameLayout = (LinearLayout) findViewById(R.id.MD_nickName_layout);
        tv_blackHint = (TextView) findViewById(R.id.MD_tv_blacklistHint);
        // Both optional rows start hidden and are shown later only when a group nickname or a
        // beizhu value exists.
        groupNickLayout.setVisibility(View.GONE);
        nickNameLayout.setVisibility(View.GONE);

        back.setOnClickListener(this);
        certain.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        img_head.setOnClickListener(this);
        // 创建数据库用的工具类
        dbHelper = DabataseDB.initDabataseDB(this);
        // 从通讯录、黑名单或群聊更多进入时
        if (from.equalsIgnoreCase("ContactsActivity") || (from.equalsIgnoreCase("BlackList"))
                || (from.equalsIgnoreCase("ChatMoreActivity")))
        {
            // 如果是通讯录或者是黑名单传过来的好友ID则从数据库查找好友信息
            myfriendsInfo = DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper, friendsID);
            // A null result leaves every field null and isMyfriend false, so the card relies on
            // the second friendship check below.
            if (myfriendsInfo != null)
            {
                // 判断是否有昵称，如果有则设置（本地数据库有可能没有昵称）
                if (myfriendsInfo.getNICKNAME() != null)
                {
                    this.nickName = myfriendsInfo.getNICKNAME();
                }
                if (myfriendsInfo.getZONE() != null)
                {
                    this.area = myfriendsInfo.getZONE();
                }
                if (myfriendsInfo.getUSERNO() != null)
                {
                    this.id = myfriendsInfo.getUSERNO();
                }
                if (myfriendsInfo.getUSER_URL() != null)
                {
                    this.imageurl = myfriendsInfo.getUSER_URL();
                }
                if (myfriendsInfo.getSIGN() != null)
                {
                    this.signature = myfriendsInfo.getSIGN();
                }
                if ((myfriendsInfo.getIsFriendRelation() != null) &&
                        (myfriendsInfo.getIsFriendRelation().equals("1")))
                {
                    isMyfriend = true;
                } else
                {
                    isMyfriend = false;
                }
                if (myfriendsInfo.getBEIZHU() != null)
                {
                    beizhu = myfriendsInfo.getBEIZHU();
                }
            }

            // 群聊中显示群内信息(《群昵称》)
            if (ICheckApplication.currentChatType.equalsIgnoreCase("group"))
            {
                // If the group nickname lookup throws, groupNick stays null and the group nickname
                // row stays hidden.
                try
                {
                    groupNick = DataBaseUtils.getDBUtils().getGroupNickName(dbHelper,
                            ICheckApplication.currentChatIDMore, myfriendsInfo.getUSERID());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                if ((groupNick != null) && (!groupNick.trim().equals("")))
                {
                    groupNickLayout.setVisibility(View.VISIBLE);
                    tv_groupNick.setText(groupNick);
                }
            }
            // 不是通讯录通过ID查找进入，不显示昵称一栏（有可能是好友）
        } else if (from.equalsIgnoreCase("Search"))
        {
            // Search and scan results arrive as beans from the caller, so the local table is not
            // read here. friendsID is taken from the bean so the friendship check and the self
            // check below can use it.
            nickName = friendInfo.getNICKNAME();
            area = friendInfo.getZONE();
            id = friendInfo.getAICHAID();
            imageurl = friendInfo.getHEAD_URL();
            signature = friendInfo.getSIGN();
            friendsID = friendInfo.getUSERID();
        } else if (from.equalsIgnoreCase("Scan"))
        {
            nickName = ScanFriendsInfo.getNICKNAME();
            area = ScanFriendsInfo.getZONE();
            id = ScanFriendsInfo.getUSERNO();
            imageurl = ScanFriendsInfo.getHEAD_URL();
            signature = ScanFriendsInfo.getSIGN();
            friendsID = ScanFriendsInfo.getUSERID();
        }
        // 还不是好友时再从数据库确认好友关系
        if (!isMyfriend)
        {
            // This second check also covers entries that did not come through the contacts path.
            // Any relation other than "0" counts as a friend here, so a row marked "2" that failed
            // the first test (which only accepts "1") still becomes a friend. For example, a
            // BlackList entry with relation "2" ends with isMyfriend true and the blacklist hint
            // visible.
            if (friendsID != null)
            {
                myfriendsInfo = DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper, friendsID);
            }
            if ((myfriendsInfo != null) && (myfriendsInfo.getIsFriendRelation() != null)
                    && (!myfriendsInfo.getIsFriendRelation().equals("0")))
            {
                isMyfriend = true;
                beizhu = myfriendsInfo.getBEIZHU();
            }
        }
        if (isMyfriend)
        {
            certain.setText(getResources().getString(R.string.sendMsg));
            rightRl.setVisibility(View.VISIBLE);
            // Relation "2" adds the blacklist hint but keeps the send-message label and the more
            // menu.
            if ((myfriendsInfo != null) && (myfriendsInfo.getIsFriendRelation().equals("2")))
            {
                tv_blackHint.setVisibility(View.VISIBLE);
            } else
            {
                tv_blackHint.setVisibility(View.GONE);
            }
        } else
        {
            // Non-friends get the add label, no more menu and no blacklist hint.
            certain.setText(getResources().getString(R.string.text446));
            rightRl.setVisibility(View.GONE);
            tv_blackHint.setVisibility(View.GONE);
        }
        // 查询到自己，并且不要显示发送消息和更多的菜单（设置自己的时候，不让给自己发消息之类的信息）
        if ((PersonalInfo.USERID != null) && (friendsID != null) && (friendsID.equals(PersonalInfo.USERID)))
        {
            certain.setVisibility(View.VISIBLE);
            certain.setBackgroundResource(R.drawable.bg_btn_blue_light);
            certain.setText(getResources().getString(R.string.cannotSendYourself));
            certain.setClickable(false);
            rightRl.setVisibility(View.GONE);
        }
        // When beizhu is set, it becomes the main name and the nickname moves to its own row.
        // Otherwise the nickname is the main name, or the name stays empty if there is no
        // nickname.
        if ((beizhu == null) || (beizhu.equals("")))
        {
            if (nickName != null)
            {
                name = nickName;
            }
        } else
        {
            name = beizhu;
            nickNameLayout.setVisibility(View.VISIBLE);
            if (nickName != null)
            {
                tv_nickName.setText(nickName);
            }

        }

        tv_name.setText(name);
        // The ID row is hidden, rather than shown empty, when no ID was found.
        if ((id == null) || (id.equals("")))
        {
            idlayout.setVisibility(View.GONE);
        } else
        {
            tv_id.setText(id);
        }
        // The district row is hidden for null, for empty, and for the literal placeholder value
        // compared here.
        if ((area == null) || (area.equals("省 市")) || (area.equals("")))
        {
            districtlayout.setVisibility(View.GONE);
        } else
        {
            districtlayout.setVisibility(View.VISIBLE);
            tv_area.setText(area);
        }
        if ((signature == null) || (signature.equals("")))
        {
            signaturelayout.setVisibility(View.GONE);
        } else
        {
            signaturelayout.setVisibility(View.VISIBLE);
            tv_signature.setText(signature);
        }
        // Loads the avatar from imageurl into img_head, passing the default head drawable to the
        // loader; imageurl is null when no input supplied one.
        FileSystemManager.getInstance().zalvarexImageLoader(imageurl, img_head, R.drawable.commodity_default_head);
    }

    /**
     * Dispatches on the clicked view's ID. Only the main button depends on the entry point, and
     * only its ContactsActivity branch closes this screen, through the finish() at the end of that
     * case.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.MD_bt_back:
                finish();
                break;
            case R.id.MD_rightButton:
                // A new dialog is built on every click from myfriendsInfo, so it reflects the row
                // loaded in InitUi.
                dialog = new FriendsDetailDialog(this, R.style.testDialog, myfriendsInfo);
                // The menu key dismisses the dialog when it is released.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
                {
                    // The repeat-count and ACTION_UP checks make a single menu key release dismiss
                    // the dialog once. Returning false leaves every key event to the dialog's
                    // default handling as well.
                    public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event)
                    {
                        i++;
                        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
                                && event.getAction() == KeyEvent.ACTION_UP)
                        {
                            dia.dismiss();
                        }
                        return false;
                    }
                });
                initDialog();
                break;
            // 显示大图
            case R.id.MD_iv_userimage:
                // Opens the avatar in a larger dialog from the same imageurl used for the
                // thumbnail.
                icondialog = new CheckIconImageDialog(this, R.style.CheckIconImage, imageurl);
                icondialog.show();
                break;
            case R.id.MD_bt_certaintonext:
                // 从通讯录进入时并且有数据传入
                if (from.equalsIgnoreCase("ContactsActivity"))
                {
                    // 从通讯录列表进入时，进入聊天界面
                    if (getIntent().getExtras().get("action").toString().equalsIgnoreCase("contacts"))
                    {
                        // MainActivity is started first so the chat screen is launched on top of
                        // it.
                        intent = new Intent(MoreDetailSayHello.this, MainActivity.class);
                        startActivity(intent);
                        intent = new Intent(MoreDetailSayHello.this, ChatServiceActivity.class);
                        intent.putExtra("from", "ContactsActivity");

                        // The bean's nickname is overwritten with the shown name, so the chat
                        // opens with beizhu when one is set.
                        if ((tv_name != null) && (myfriendsInfo != null))
                        {
                            myfriendsInfo.setNICKNAME(tv_name.getText().toString());
                        }
                        intent.putExtra("BeanInfo", myfriendsInfo);
                        startActivity(intent);
                    } else
                    {
                        // 从聊天界面进入时
                        if (getIntent().getExtras().get("action").toString().equalsIgnoreCase("Chat"))
                        {
                            // 判断是从群聊还是单聊进入
                            // 群聊中点击某一个用户
                            if (ICheckApplication.currentChatType.equalsIgnoreCase("group"))
                            {
                                intent = new Intent(this, ChatServiceActivity.class);
                                intent.putExtra("from", "ContactsActivity");

                                // Without a local row there is nothing to pass to the chat screen.
                                // A toast is shown, and the break leaves the switch before
                                // finish(), keeping this screen open.
                                if (myfriendsInfo == null)
                                {
                                    showToast(this.getResources().getString(R.string.data_error));
                                    break;
                                } else
                                {
                                    if (tv_name != null)
                                    {
                                        if (tv_name.getText() != null)
                                        {
                                            myfriendsInfo.setNICKNAME(tv_name.getText().toString());
                                        }
                                    }
                                    // The single chat is started before the group chat screen is
                                    // closed through its static instance.
                                    intent.putExtra("BeanInfo", myfriendsInfo);
                                    startActivity(intent);
                                    // 如果已经进入单聊天列表后，关闭群聊界面
                                    ChatServiceActivity.instance.finish();
                                }
                            }
                        }
                    }
                } else
                {
                    // 从查找好友界面进入
                    if (from.equalsIgnoreCase("Search"))
                    {
                        if (isMyfriend)
                        {
                            // A friend found through search opens the chat with the local row that
                            // the second check in InitUi loaded.
                            intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                            intent = new Intent(this, ChatServiceActivity.class);
                            intent.putExtra("from", "Search");
                            // 传入好友信息
                            intent.putExtra("BeanInfo", myfriendsInfo);
                            startActivity(intent);
                        } else
                        {
                            // Non-friends go to the greeting screen with the searched user's ID
                            // and the Search origin.
                            intent = new Intent(this, SayHello.class);
                            intent.putExtra("friendsID", friendInfo.getUSERID());
                            intent.putExtra("From", "Search");
                            startActivity(intent);
                        }
                    } else
                    {
                        // 扫描添加好友时
                        if (from.equalsIgnoreCase("Scan"))
                        {
                            if (isMyfriend)
                            {
                                intent = new Intent(this, MainActivity.class);
                                startActivity(intent);
                                intent = new Intent(this, ChatServiceActivity.class);
                                intent.putExtra("from", "Scan");
                                // 传入好友信息
                                intent.putExtra("BeanInfo", myfriendsInfo);
                                startActivity(intent);
                            } else
                            {
                                intent = new Intent(this, SayHello.class);
                                intent.putExtra("friendsID", ScanFriendsInfo.getUSERID());
                                intent.putExtra("From", "Scan");
                                startActivity(intent);
                            }
                        } else
                        {
                            // 从黑名单进入的处理（进入聊天界面）
                            if (from.equalsIgnoreCase("BlackList"))
                            {
                                // BlackList entries always open the chat, without checking
                                // isMyfriend.
                                intent = new Intent(this, MainActivity.class);
                                startActivity(intent);
                                intent = new Intent(this, ChatServiceActivity.class);
                                // 传入好友信息
                                intent.putExtra("BeanInfo", myfriendsInfo);
                                intent.putExtra("from", "BlackList");
                                startActivity(intent);
                            } else
                            {
                                if (isMyfriend)
                                {
                                    intent = new Intent(this, MainActivity.class);
                                    startActivity(intent);
                                    intent = new Intent(this, ChatServiceActivity.class);
                                    intent.putExtra("from", "MoreDetailSayHello");
                                    // 传入好友信息
                                    intent.putExtra("BeanInfo", myfriendsInfo);
                                    startActivity(intent);
                                } else
                                {
                                    if (!isMyfriend)
                                    {
                                        intent = new Intent(this, MainActivity.class);
                                        startActivity(intent);
                                        intent = new Intent(this, SayHello.class);
                                        // ChatMoreActivity is reported to the greeting screen as
                                        // "Group"; any other remaining origin is reported as this
                                        // class's name.
                                        if (from.equalsIgnoreCase("ChatMoreActivity"))
                                        {
                                            intent.putExtra("From", "Group");
                                        } else
                                        {
                                            intent.putExtra("From", "MoreDetailSayHello");
                                        }
                                        intent.putExtra("friendsID", friendsID);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                    // 这些入口不关闭当前界面
                    break;
                }
                // Reached only from the ContactsActivity branch, including when its action extra
                // matches neither "contacts" nor "Chat", or when the chat type is not group.
                finish();
                break;
        }

    }

    /**
     * Shows the menu dialog anchored at the top right, dialogY pixels down, and closable by
     * tapping outside. Does nothing if that dialog is already showing.
     */
    private void initDialog()
    {
        if (!dialog.isShowing())
        {
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.RIGHT | Gravity.TOP);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = dialogY;
            window.setAttributes(lp);
            dialog.show();
        }
    }

}
