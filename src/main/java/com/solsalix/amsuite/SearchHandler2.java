package com.solsalix.amsuite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solsalix.icp.R;

import java.util.ArrayList;

final class SearchHandler2 extends Handler
{
	private SuiteSearchActivity activity;
	SearchHandler2(SuiteSearchActivity appsearchactivity)
	{
	    activity = appsearchactivity;
	}
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes: 0 input cleared, 1 app results, 2 completion list, 3 zero result code with no
		// apps, 4 non-zero result code.
		switch (msg.what) {
		case 0:
			activity.emptyView.setVisibility(View.GONE); // oculta emptyview
			// The hot view comes back only if the box is empty when the message is handled, not
			// when it was sent.
			if (activity.searchEdit.getText().toString().equals("")) { // texto vacio
				activity.hotView.setVisibility(View.VISIBLE); // muestra la vista de hot key
				activity.completeList.setVisibility(View.GONE); // oculta lista de complete
				activity.resultList.setVisibility(View.GONE); // oculta resultlist
				activity.appStore.setSearchCleared(true);
			}
			break;
		case 4:
			activity.loadingLayout.setVisibility(View.GONE); // oculta loading layout
			// The empty text is the resource string plus the quoted term, e.g. input abc ends the
			// text with "abc" in quotes.
			String msgText = activity.getResources().getString(R.string.suite_app_empty) // da msg app empty
					+ "\"" + activity.searchEdit.getText().toString() + "\"";
			activity.emptyView.setText(msgText);
			activity.emptyView.setVisibility(View.VISIBLE); // muestra view empty
			break;
		case 2:
			// Replies for a term other than the current text are dropped, so a slow reply cannot
			// overwrite newer input.
			if (activity.category
					.equals(activity.searchEdit.getText().toString())) { 
				Bundle bundle = msg.getData(); // datos del msg
				ArrayList<String> itemList2 = bundle
						.getStringArrayList("comlist"); // lista de items
				// Old suggestions are replaced, not appended to.
				if ((activity.searchResults != null)
						&& (activity.searchResults.size() > 0)) { // si los result
															// tienen items
					activity.searchResults.clear(); // limpia los resultados
				}
				activity.searchResults.addAll(itemList2); // agrega los resultados
				activity.completeAdapter.notifyDataSetChanged();
				activity.emptyView.setVisibility(View.GONE); // oculta texto de no resultados
				activity.TraverseMenuGroup(activity.completeList); // recorre
				activity.completeList.setSelection(0); // seleccionar el primero
				activity.resultList.setVisibility(View.GONE); // esconde el an
															// terior
				activity.completeList.setVisibility(View.VISIBLE); // muestra el
																	// nuevo
																	// list of
																	// complete
				activity.hotView.setVisibility(View.GONE); // oculta la vista hot
			}
			break;
		case 1: // actualiza la pantalla si es que es un nuevo recurso
			activity.loadingLayout.setVisibility(View.GONE); // oculta layout de carga
			// Same staleness guard as case 2, keyed on keyword instead of category.
			if (activity.keyword.equals(activity.searchEdit.getText()
					.toString())) {
				Bundle bundle = msg.getData();
				ArrayList<AppListBean> itemList = bundle
						.getParcelableArrayList("applist");
				// Without refreshEnabled the new page is appended to the existing items, which is
				// how later pages accumulate.
				if ((activity.refreshEnabled)
						&& (activity.resultItems.size() > 0)) { // si update true
																// y items mayor
																// a 0
					activity.resultItems.clear();
				}
				if (activity.keyword.equals(activity.searchEdit.getText()
						.toString()))
					activity.resultItems.addAll(itemList);
				if ((itemList != null) && (itemList.size() != 0)) {
					activity.resultList.setVisibility(View.VISIBLE); // muesta
																		// el
																		// result
																		// list
					activity.completeList.setVisibility(View.GONE); // oculta
																	// el list
																	// off
																	// complete
					activity.hotView.setVisibility(View.GONE); 
					activity.resultList.finishLoading(true);
					activity.resultList.setHasMore(true);
					activity.resultAdapter.notifyDataSetChanged();
					// loadOnStart is false only before the first non-empty result; that one skips
					// loadMoreData, later ones call it.
					if (activity.loadOnStart)
						activity.loadMoreData();
					activity.loadOnStart = true;
				} else {
					String emptyText = activity.getResources().getString(R.string.suite_app_empty) + "\"" + activity.searchEdit.getText().toString()+"\"";
					// The no-network layout is hidden so it does not sit over the empty message.
					if (activity.noNetworkLayout.getVisibility() == View.VISIBLE) {
						activity.noNetworkLayout.setVisibility(View.GONE);
					}
					activity.emptyView.setText(emptyText);
					activity.emptyView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 3:
			activity.resultList.finishLoading(true);
			activity.resultList.setHasMore(false);
			activity.loadingLayout.setVisibility(View.GONE);
			String first_empty_msg = activity.getResources().getString(R.string.suite_app_empty)
					+ "\"" + activity.searchEdit.getText().toString() + "\"";
			activity.emptyView.setText(first_empty_msg);
			// Past the first page an empty reply only ends the list; the text would cover the results.
			activity.emptyView.setVisibility(activity.pageIndex == 0 ? View.VISIBLE : View.GONE);
			break;

		default:
			break;
		}
	}
}
