/*
 * Runs keyword searches against the local database and turns each kind of row into SearchBean
 * objects for the search screens. The keyword and database helper are fixed in the constructor and
 * shared by every search method, so one Searcher serves a single keyword. searchContact,
 * searchGroup and searchBrand map rows one to one, while searchHistory resolves each matching
 * message to a group, friend or brand and folds repeated matches for the same item into one bean
 * with a count. searchGlobal gathers the non-empty contact, history and group results into one
 * list of groups for SearchAdapter.
 */
package com.zalvarex.app.data.utils.globalsearch;

import android.content.Context;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.module.chatManager.entity.Messagebean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 提供本地数据库搜索功能
 * */
public class Searcher {
	private DabataseDB dbHelper;
	private String keyWords;
	public Searcher(Context context,String keyWords){
		this.keyWords=keyWords;
		dbHelper=DabataseDB.initDabataseDB(context);
	}

	/*
	 * 此方法只是某种类型的搜索结果
	 */
	public List<SearchBean> searchContact() {
		List<GetContactsNGroupJsonBean.Outdata> contactsList=DataBaseUtils.getDBUtils().localSearchContacts(dbHelper, keyWords);
		List<SearchBean> searchBeanList=new ArrayList<SearchBean>();
		for(int i=0;i<contactsList.size();i++){
			SearchBean bean=new SearchBean();
			
			bean.setType("FRIEND");
			bean.setImageUrl(contactsList.get(i).getUSER_URL());
			bean.setContect(contactsList.get(i).getSIGN());
			// A non-empty SHOWNAME takes priority over NICKNAME as the display name.
			if(contactsList.get(i).getSHOWNAME()==null||contactsList.get(i).getSHOWNAME().equals("")){
				bean.setNickName(contactsList.get(i).getNICKNAME());
			}else{
				bean.setNickName(contactsList.get(i).getSHOWNAME());
			}
			
			// USERID becomes itemId, which goToFriendChat receives when the row is tapped.
			bean.setItemId(contactsList.get(i).getUSERID());
			searchBeanList.add(bean);
		}
		
		return searchBeanList;
		
	}

	/*
	 * 此方法只是某种类型的搜索结果
	 */
	public List<SearchBean> searchGroup() {
		List<ChatGetGroupInfoJsonBean.Outdata> groupList=DataBaseUtils.getDBUtils().localSearchGroup(dbHelper, keyWords);
		List<SearchBean> searchBeanList=new ArrayList<SearchBean>();
		for(int i=0;i<groupList.size();i++){
			SearchBean bean=new SearchBean();
			
			bean.setType("GROUP");
			bean.setImageUrl(groupList.get(i).getHEAD());
			bean.setNickName(groupList.get(i).getGROUPNAME());
			// GROUPID becomes itemId, which goToGroupChat receives when the row is tapped.
			bean.setItemId(groupList.get(i).getGROUPID());
			searchBeanList.add(bean);
			
		}

		return searchBeanList;
	}

	/*
	 * 此方法只是某种类型的搜索结果
	 */
	public List<SearchBean> searchBrand() {
		// Fills the same fields that the server brand search fills in
		// GlobalSingleTypeSearchActivity, but from local rows.
		List<SearchBean> searchBeanList=new ArrayList<SearchBean>();
		List<BrandListInfoJsonBean.BrandListInfo> brandList=DataBaseUtils.getDBUtils().localSearchBrand(dbHelper, keyWords);
		for(int i=0;i<brandList.size();i++){
			SearchBean bean=new SearchBean();
			
			bean.setType("BRAND");
			bean.setImageUrl(brandList.get(i).getPHOTOURL());
			bean.setContect(brandList.get(i).getBRAND_INFO());
			bean.setNickName(brandList.get(i).getBRAND_NAME());
			bean.setItemId(brandList.get(i).getBRANDID());
			searchBeanList.add(bean);
			
		}
		return searchBeanList;
	}

	/*
	 * 此方法只是某种类型的搜索结果
	 */
	public List<SearchBean> searchHistory() {
		// Each matching message yields at most one bean per conversation item; later matches for
		// an item already listed raise its count instead.
		List<SearchBean> searchBeanList=new ArrayList<SearchBean>();
		List<Messagebean> chatHistoryList=DataBaseUtils.getDBUtils().localSearchDataFromChatListTable(dbHelper, keyWords);
		Map<String, Integer> itemMap=new HashMap<String, Integer>();
		for(int i=0;i<chatHistoryList.size();i++){
			SearchBean bean=new SearchBean();
			bean.setType("CHATHISTORY");
			//如果belongGroupId能查到群信息,说明是群聊天记录
			System.out.println(i+" "+chatHistoryList.get(i).getTargetId());
			// A message whose belongGroupId resolves to a stored group is treated as a group chat,
			// and the group id identifies the item.
			ChatGetGroupInfoJsonBean.Outdata group=DataBaseUtils.getDBUtils().getGroupInfo(dbHelper, chatHistoryList.get(i).getBelongGroupId());
			
			if(group!=null){
				bean.setImageUrl(group.getHEAD());
				bean.setNickName(group.getGROUPNAME());
				bean.setChatHistoryType("GROUP");
				bean.setItemId(group.getGROUPID());//群的时候这个地方就是群ID了	
			}else{
				//自己发送的消息，用targetId查找好友或公众号
				if(chatHistoryList.get(i).getBelongId().equals(PersonalInfo.AICHAID)){
					GetContactsNGroupJsonBean.Outdata targetFriend = DataBaseUtils.getDBUtils(). searchFriendByUserId(dbHelper, chatHistoryList.get(i).getTargetId());
					BrandListInfoJsonBean.BrandListInfo brand=DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, chatHistoryList.get(i).getTargetId());
					// Friends are checked before brands; if neither matches, the bean gets no
					// image, name or chatHistoryType but still receives an itemId.
					if(targetFriend!=null){
						bean.setImageUrl(targetFriend.getUSER_URL());
						if(targetFriend.getSHOWNAME()==null||targetFriend.getSHOWNAME().equals("")){
							bean.setNickName(targetFriend.getNICKNAME());
						}else{
							bean.setNickName(targetFriend.getSHOWNAME());
						}
						bean.setChatHistoryType("FRIEND");
						
					}else if(brand!=null){
						bean.setImageUrl(brand.getPHOTOURL());
						bean.setNickName(brand.getBRAND_NAME());
						bean.setChatHistoryType("BRAND");
					}
					
					bean.setItemId(chatHistoryList.get(i).getTargetId());//自己发送的消息用targetId
				}else{
					
					//是否是对方发给我的
					GetContactsNGroupJsonBean.Outdata targetFriend = DataBaseUtils.getDBUtils(). searchFriendByUserId(dbHelper, chatHistoryList.get(i).getBelongId());
					BrandListInfoJsonBean.BrandListInfo brand=DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, chatHistoryList.get(i).getBelongId());
					if(targetFriend!=null){
						bean.setImageUrl(targetFriend.getUSER_URL());
						// Received messages use NICKNAME directly, without the SHOWNAME preference
						// applied to own messages.
						bean.setNickName(targetFriend.getNICKNAME());
						bean.setChatHistoryType("FRIEND");
						
					}else if(brand!=null){
						bean.setImageUrl(brand.getPHOTOURL());
						bean.setNickName(brand.getBRAND_NAME());
						bean.setChatHistoryType("BRAND");
					}
					
					bean.setItemId(chatHistoryList.get(i).getBelongId());
				}
			}
			// contect first holds the message text; it is overwritten with a count once a second
			// match for the same item arrives.
			bean.setContect(chatHistoryList.get(i).getContent());
			// Example: three messages from one friend give one bean; the first keeps its text, the
			// second sets contect to "2" plus the related-messages string, and the third to "3"
			// plus it.
			if(!itemMap.containsKey(bean.getItemId())){
				itemMap.put(bean.getItemId(), 1);
				searchBeanList.add(bean);
			}else{
				Integer k=itemMap.get(bean.getItemId());
				k+=1;
				itemMap.put(bean.getItemId(), k);
				for(SearchBean b:searchBeanList){
					if(b.getItemId().equals(bean.getItemId())){
						b.setContect(k+ICheckApplication.getContext().getResources().getString(R.string.content_relatedMsg));
					}
				}
			}
			
			
		}
		return searchBeanList;

	}

	/**
	 * 返回输入关键字的搜索结果，整个list属于所有类型，每个List<SearchBean>,属于某个单独类型下的所有结果
	 * 如果某个单独类型无结果，则不加入集合
	 * @param dbHelper
	 * @param key
	 */
	public List<List<SearchBean>> searchGlobal(DabataseDB dbHelper,
			String key) {
		List<SearchBean> temp;
		// Groups are ordered contacts, history, then groups; brands are not included. Each search
		// whose first run finds anything is run again and that second list is stored. The searches
		// use the constructor's keyword and helper; key only appears in the log line.
		List<List<SearchBean>> resultList = new ArrayList<List<SearchBean>>();		
		temp=searchContact();
		if(temp.size()!=0)	resultList.add(searchContact());
		temp=searchHistory();
		if(temp.size()!=0)	resultList.add(searchHistory());
		temp=searchGroup();
		if(temp.size()!=0)	resultList.add(searchGroup());
		
		
		System.out.println(key+"搜索到"+resultList.size()+"类型");
		return resultList;
	}

}
