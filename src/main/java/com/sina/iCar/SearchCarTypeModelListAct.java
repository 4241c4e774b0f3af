/*
 * Shows car models in an expandable list of fifteen category groups, indexed 0 to 14, and lets the
 * user sort the whole list by letters, price or attention. Clicks queue a RefreshThread on a
 * two-thread pool; the thread either loads one category from the JSON parser into the shared
 * ExtendsAdapterList or sorts that list. It then posts its id to refreshHander, which refreshes
 * the adapter, restyles the three sort buttons and dismisses the progress dialog. Group indexes
 * and button resource ids share that id channel, and forceStop in onDestroy makes both the worker
 * and the handler drop late work.
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.sina.bean.ExtendsAdapter;
import com.sina.bean.ExtendsAdapterList;
import com.sina.bean.ModelOrPrice;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.dao.JsonParserFactory;
import com.sina.db.SettingSharePreference;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchCarTypeModelListAct extends BaseActivity implements
				View.OnClickListener, GPSVolume.ThreeGVolumeListner {
		/**
		 * Static and public, so it is shared across instances; onCreate replaces it with a new
		 * loader and onDestroy clears and shuts down that loader.
		 */
		public static AsyncImageLoader mAsyncImageLoader = null;
		/**
		 * Runs every RefreshThread; with two threads, a category load and a sort can touch
		 * extendsAdapterList at the same time.
		 */
		public ExecutorService pool = Executors.newFixedThreadPool(2);
		private Context context = this;
		private ExtendsAdapterList extendsAdapterList = null;
		private ExpandableListView modelchooseact_listview = null;
		private Button back;
		private Button modelchoose_latters, modelchoose_attention,
						modelchoose_price;
		private JsonParserFactory mJsonParser = null;
		private ExtendsAdapter mExtendsAdapter = null;
		/**
		 * Each sort flag is flipped by the worker after sorting and read by the handler to pick
		 * the button background, so after the first letters tap nameup is false.
		 */
		private boolean nameup = true;
		private boolean attentionup = true;
		private boolean priceup = true;
		/**
		 * Index of the group last expanded by toggleGroup, or -1 if none yet; openPreGroup
		 * re-expands it after a category load.
		 */
		private int openselectgroup = -1;

		public boolean isNameup() {
				return nameup;
		}

		public void setNameup(boolean nameup) {
				this.nameup = nameup;
		}

		public boolean isAttentionup() {
				return attentionup;
		}

		public void setAttentionup(boolean attentionup) {
				this.attentionup = attentionup;
		}

		public boolean isPriceup() {
				return priceup;
		}

		public void setPriceup(boolean priceup) {
				this.priceup = priceup;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
				// release runs before anything is built, then the list must exist before
				// loadContext, because the adapter is constructed around it.
				super.onCreate(savedInstanceState);
				release();
				mAsyncImageLoader = new AsyncImageLoader();
				mJsonParser = JsonParserFactory.getInstance();
				extendsAdapterList = new ExtendsAdapterList();
				loadContext();
		}

		public void release() {
				extendsAdapterList = null;
				modelchooseact_listview = null;
				back = null;
				modelchoose_latters = null;
				modelchoose_attention = null;
				modelchoose_price = null;
				mJsonParser = null;
				mExtendsAdapter = null;
		}

		/**
		 * Inflates the layout, wires the four buttons to onClick, attaches the group and child
		 * listeners, then binds a new adapter over extendsAdapterList to the list view.
		 */
		public void loadContext() {
				setContentView(R.layout.modelchooselistviewact);
				modelchooseact_listview = (ExpandableListView) findViewById(R.id.modelchooseact_listview);
				back = (Button) findViewById(R.id.back);
				back.setOnClickListener(this);
				modelchoose_latters = (Button) findViewById(R.id.modelchoose_latters);
				modelchoose_latters.setOnClickListener(this);
				modelchoose_attention = (Button) findViewById(R.id.modelchoose_attention);
				modelchoose_attention.setOnClickListener(this);
				modelchoose_price = (Button) findViewById(R.id.modelchoose_price);
				modelchoose_price.setOnClickListener(this);
				bindOnEvents(modelchooseact_listview);
				mExtendsAdapter = new ExtendsAdapter(context, extendsAdapterList,
								modelchooseact_listview);
				initExpandableListView(modelchooseact_listview, mExtendsAdapter);
		}

		@Override
		protected void onDestroy() {
				// forceStop comes first, so a RefreshThread that has not started skips its work
				// and any message already queued is ignored by refreshHander.
				super.onDestroy();
				forceStop();
				// Empties each group's child list and notifies the adapter before the list itself
				// is dropped, so the view stops showing rows whose data is gone.
				for (String group : extendsAdapterList.groupData) {
						ArrayList<ModelOrPrice> temp = extendsAdapterList.childData
										.get(group);
						if (temp != null) {
								temp.clear();
						}
				}
				if (null != mExtendsAdapter) {
						mExtendsAdapter.notifyDataSetChanged();
				}
				// Stops the image loader and interrupts the pool's running tasks; pool is then
				// nulled, so no click handler may queue work after this point.
				mAsyncImageLoader.clearImageMap();
				mAsyncImageLoader.shutdownThreadPool();
				pool.shutdownNow();
				pool = null;
				// The null check guards the case where extendsAdapterList was already cleared;
				// release then nulls the remaining view and data references.
				if (null != extendsAdapterList) {
						extendsAdapterList.groupData.clear();
						extendsAdapterList = null;
				}
				release();
				Log.v("", "onDestroy");
		}

		// 为ExpandableListView设置数据
		public void initExpandableListView(ExpandableListView expandableListView,
						ExtendsAdapter mExtendsAdapter) {
				// 为ExpandableListView添加适配器
				expandableListView.setAdapter(mExtendsAdapter);
				expandableListView.setGroupIndicator(null);
		}

		/**
		 * Installs both click handlers; the list view is passed as final so the anonymous
		 * listeners can collapse and query it.
		 */
		public void bindOnEvents(final ExpandableListView expandableListView) {
				expandableListView
								.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
										@Override
										public boolean onChildClick(
														ExpandableListView parent,
														View v, int groupPosition,
														int childPosition, long id) {
												// Index of the last child in the tapped group; only
												// that row is treated specially below.
												int last = extendsAdapterList
																.getChildrenCount(groupPosition) - 1;
												ModelOrPrice mModelOrPrice = extendsAdapterList
																.getChildItem(groupPosition, childPosition);
												if (childPosition == last) {
														// A last row whose subid is empty collapses the
														// group instead of opening details; any other row
														// stores the item under "item" and forwards to
														// TypeMessageBaoGaoAct.
														if ("".equals(mModelOrPrice.subid)) {
																expandableListView
																				.collapseGroup(groupPosition);
														} else {
																ApplicationSession
																				.setRequestParameter("item",
																								mModelOrPrice);
																ForwardsUtil
																				.forwardsNext(
																								TypeMessageBaoGaoAct.class,
																								SearchCarTypeModelListAct.this.context);
														}
												} else {
														ApplicationSession
																		.setRequestParameter("item",
																						mModelOrPrice);
														ForwardsUtil.forwardsNext(
																		TypeMessageBaoGaoAct.class,
																		SearchCarTypeModelListAct.this.context);
												}
												// Returning false leaves the child click unconsumed
												// by this listener.
												return false;
										}
								});
				// Group taps are handled fully here: toggle first, then load data when the newly
				// opened group still holds a single child.
				expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent,
										View v, int groupPosition, long id) {
								toggleGroup(groupPosition);
								int count = extendsAdapterList
												.getChildrenCount(groupPosition);
								// One child after expanding means the category has not been filled
								// yet; for example, opening collapsed group 3 with one row queues
								// RefreshThread(3), which adds the "中型" list, and the handler's
								// case 3 refreshes and re-expands group 3.
								if (count == 1
												&& expandableListView.isGroupExpanded(groupPosition)) {
										simpleProgressDialog(
														SearchCarTypeModelListAct.this.context,
														"");
										pool.execute(new RefreshThread(groupPosition));
								}
								// Returning true consumes the click, so the list view does not
								// expand or collapse the group a second time after toggleGroup.
								return true;
						}
				});
		}

		// 展开或者收起指定的组
		private void toggleGroup(int groupPosition) {
				// The state is read before closeAllGroup, because after it every group reads as
				// collapsed and the tap would always expand.
				boolean open = modelchooseact_listview
								.isGroupExpanded(groupPosition);
				closeAllGroup();
				if (open) {
						modelchooseact_listview.collapseGroup(groupPosition);
				} else {
						modelchooseact_listview.expandGroup(groupPosition);
						// Only an expand records the group, so a collapse leaves openselectgroup
						// pointing at the last group opened.
						openselectgroup = groupPosition;
				}
		}

		private void closeAllGroup() {
				// Collapses indexes 0 to 14, the same fifteen groups RefreshThread knows how to
				// load.
				for (int i = 0; i < 15; i++) {
						modelchooseact_listview.collapseGroup(i);
				}
		}

		public void updateExpandableListView(ExtendsAdapter mExtendsAdapter) {
				mExtendsAdapter.notifyDataSetChanged();
		}

		@Override
		public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
						finish();
						break;
				case R.id.modelchoose_latters:
						simpleProgressDialog(SearchCarTypeModelListAct.this.context,
										"排序中...");
						pool.execute(new RefreshThread(R.id.modelchoose_latters));
						break;
				case R.id.modelchoose_price:
						simpleProgressDialog(SearchCarTypeModelListAct.this.context,
										"排序中...");
						pool.execute(new RefreshThread(R.id.modelchoose_price));
						break;
				case R.id.modelchoose_attention:
						simpleProgressDialog(SearchCarTypeModelListAct.this.context,
										"排序中...");
						pool.execute(new RefreshThread(R.id.modelchoose_attention));
						break;
				default:
						break;
				}
		}

		@Override
		public void sendInformMessageDeal() {
				// Posts -10000 only when isMessageuser returns false; the dialog itself is shown
				// later on the handler's thread.
				if (!SearchCarTypeModelListAct.this.isMessageuser(context)) {
						Message msg = new Message();
						msg.what = -10000;
						refreshHander.sendMessage(msg);
				}
		}

		/**
		 * Created while the activity is constructed, so it runs on the main thread and all view
		 * changes from worker results happen there.
		 */
		private Handler refreshHander = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
						// After forceStop, results that arrive late are dropped rather than
						// touching views being torn down.
						if (!SearchCarTypeModelListAct.this.isForceStop()) {
								dealUiUpdate(msg);
						}
				}

				private void dealUiUpdate(android.os.Message msg) {
						switch (msg.what) {
						// Shows the network message once, then records through setHasShow that it
						// was shown.
						case -10000:
								messageNetForUser(context);
								SettingSharePreference.setHasShow(context, true);
								break;
						// Ids 0 to 14 are category loads; the button resource ids below must never
						// fall in this range, since both travel in msg.what.
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
								// After a load every sort button returns to its unselected
								// background, because newly added data is not in any sorted order.
								mExtendsAdapter.notifyDataSetChanged();
								if (isPriceup()) {
										modelchoose_price
														.setBackgroundResource(R.drawable.price_default_no_);
								} else {
										modelchoose_price
														.setBackgroundResource(R.drawable.price_default_no_);
								}

								if (isAttentionup()) {
										modelchoose_attention
														.setBackgroundResource(R.drawable.action_default_no_);
								} else {
										modelchoose_attention
														.setBackgroundResource(R.drawable.action_default_no_);
								}

								if (isNameup()) {
										modelchoose_latters
														.setBackgroundResource(R.drawable.letter_default_no_);
								} else {
										modelchoose_latters
														.setBackgroundResource(R.drawable.letter_default_no_);
								}
								// Re-expands the remembered group so the new children become
								// visible after notifyDataSetChanged.
								openPreGroup();
								dimissProgressDialog();
								break;
						// Each sort case highlights only its own button, with an up or down image
						// chosen from the flag the worker just flipped, and resets the other two.
						case R.id.modelchoose_latters:
								mExtendsAdapter.notifyDataSetChanged();
								if (isPriceup()) {
										modelchoose_price
														.setBackgroundResource(R.drawable.price_default_no_);
								} else {
										modelchoose_price
														.setBackgroundResource(R.drawable.price_default_no_);
								}

								if (isAttentionup()) {
										modelchoose_attention
														.setBackgroundResource(R.drawable.action_default_no_);
								} else {
										modelchoose_attention
														.setBackgroundResource(R.drawable.action_default_no_);
								}

								// With nameup false after a letters sort, this shows
								// letter_down_select_; the next tap sorts with sortByLettersDown
								// and shows letter_up_select_.
								if (isNameup()) {
										modelchoose_latters
														.setBackgroundResource(R.drawable.letter_up_select_);
								} else {
										modelchoose_latters
														.setBackgroundResource(R.drawable.letter_down_select_);
								}
								dimissProgressDialog();
								break;
						// A first price tap runs sortPriceDown and sets priceup false, so this
						// branch then shows price_down_select_.
						case R.id.modelchoose_price:
								mExtendsAdapter.notifyDataSetChanged();
								if (isPriceup()) {
										modelchoose_price
														.setBackgroundResource(R.drawable.price_up_select_);
								} else {
										modelchoose_price
														.setBackgroundResource(R.drawable.price_down_select_);
								}

								if (isAttentionup()) {
										modelchoose_attention
														.setBackgroundResource(R.drawable.action_default_no_);
								} else {
										modelchoose_attention
														.setBackgroundResource(R.drawable.action_default_no_);
								}

								if (isNameup()) {
										modelchoose_latters
														.setBackgroundResource(R.drawable.letter_default_no_);
								} else {
										modelchoose_latters
														.setBackgroundResource(R.drawable.letter_default_no_);
								}
								dimissProgressDialog();
								break;
						// Same pattern as price: the first tap runs sortByClickDown, sets
						// attentionup false and shows action_down_select_.
						case R.id.modelchoose_attention:
								mExtendsAdapter.notifyDataSetChanged();
								if (isPriceup()) {
										modelchoose_price
														.setBackgroundResource(R.drawable.price_default_no_);
								} else {
										modelchoose_price
														.setBackgroundResource(R.drawable.price_default_no_);
								}

								if (isAttentionup()) {
										modelchoose_attention
														.setBackgroundResource(R.drawable.action_up_select_);
								} else {
										modelchoose_attention
														.setBackgroundResource(R.drawable.action_down_select_);
								}

								if (isNameup()) {
										modelchoose_latters
														.setBackgroundResource(R.drawable.letter_default_no_);
								} else {
										modelchoose_latters
														.setBackgroundResource(R.drawable.letter_default_no_);
								}
								dimissProgressDialog();
								break;
						default:
								break;
						}
				}

				// Does nothing until a group has been expanded, since openselectgroup starts at
				// -1.
				private void openPreGroup() {
						if (openselectgroup != -1) {
								modelchooseact_listview.expandGroup(openselectgroup);
						}
				}
		};

		/**
		 * Background task whose id is either a group index to load or a sort button id; the same
		 * id is posted back so the handler can pick the matching UI update.
		 */
		private class RefreshThread implements Runnable {
				private int id = -1;
				// Taken on the UI thread when the task is created, so onDestroy clearing the field cannot null it here.
				private final ExtendsAdapterList extendsAdapterList = SearchCarTypeModelListAct.this.extendsAdapterList;

				public RefreshThread(int id) {
						this.id = id;
				}

				@Override
				public void run() {
						// Skips all work, including the result message, once the activity has been
						// force-stopped.
						if (!SearchCarTypeModelListAct.this.isForceStop()) {
								doInSubThread();
						}
				}

				private void doInSubThread() {
						// Each category case fetches one list from the parser and adds it under a
						// fixed group name; an id outside every case still posts its message.
						switch (id) {
						case 0:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"微型",
																		mJsonParser
																						.getWXModelOrPriceList(context));
								} catch (Exception e) {
										// Failures are only printed; execution continues to
										// setMessageByID, so the progress dialog is still
										// dismissed when a load fails.
										System.out.println(e);
								}
								break;
						case 1:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"小型",
																		mJsonParser
																						.getXXModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 2:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"紧凑型",
																		mJsonParser
																						.getJCXModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 3:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"中型",
																		mJsonParser
																						.getZXModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 4:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"中大型",
																		mJsonParser
																						.getZDXModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 5:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"SUV",
																		mJsonParser
																						.getSUVModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 6:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"MPV",
																		mJsonParser
																						.getMPVModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 7:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"豪华型",
																		mJsonParser
																						.getHHModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 8:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"跑车",
																		mJsonParser
																						.getPCModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 9:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"新能源",
																		mJsonParser
																						.getXNYModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 10:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"微客",
																		mJsonParser
																						.getWKModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 11:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"皮卡",
																		mJsonParser
																						.getPKModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 12:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"客车",
																		mJsonParser
																						.getKCModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 13:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"房车",
																		mJsonParser
																						.getFCModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						case 14:
								try {
										extendsAdapterList
														.addModelOrPriceList(
																		"概念车",
																		mJsonParser
																						.getGNCModelOrPriceList(context));
								} catch (Exception e) {
										System.out.println(e);
								}
								break;
						// The sort cases flip their flag after sorting, so repeated taps alternate
						// between the two directions.
						case R.id.modelchoose_latters:
								lattersSortByNameFlag();
								break;
						case R.id.modelchoose_price:
								if (isPriceup()) {
										extendsAdapterList.sortPriceDown();
										setPriceup(false);
								} else {
										extendsAdapterList.sortPriceUp();
										setPriceup(true);
								}
								break;
						case R.id.modelchoose_attention:
								if (isAttentionup()) {
										extendsAdapterList.sortByClickDown();
										setAttentionup(false);
								} else {
										extendsAdapterList.sortByClickUp();
										setAttentionup(true);
								}
								break;
						default:
								break;
						}
						// Posts the id even on failure or for unknown ids, so the handler always
						// gets a chance to refresh and close the dialog.
						setMessageByID();
				}

				/**
				 * Alternates between sortByLetters and sortByLettersDown, flipping nameup so the
				 * next tap uses the other one.
				 */
				private void lattersSortByNameFlag() {
						if (isNameup()) {
								extendsAdapterList.sortByLetters();
								setNameup(false);
						} else {
								extendsAdapterList.sortByLettersDown();
								setNameup(true);
						}
				}

				/**
				 * Hands the result to refreshHander so view updates run on the main thread instead
				 * of this pool thread.
				 */
				private void setMessageByID() {
						Message msg = new Message();
						msg.what = id;
						refreshHander.sendMessage(msg);
				}
		}
}
