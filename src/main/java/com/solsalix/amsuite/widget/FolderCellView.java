/*
 * Lays its children in a four-column grid of equal squares sized from its own width. It keeps a
 * Cell for each child added through addView(View, Cell) and turns clicks on those children into
 * OnItemClickListener calls.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solsalix.amsuite.domain.Cell;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件夹弹出页里的图标网格(每行 4 个)，每个子视图对应一个 Cell
 */
public class FolderCellView extends ViewGroup implements View.OnClickListener {
	private static final int COLUMNS = 4;
	/**
	 * Holds only children added through addView(View, Cell); those are the only children with this
	 * view as their click listener, and getClickedCell returns null for any other.
	 */
	private Map<View, Cell> cells = new HashMap<View, Cell>();
	private AdapterView.OnItemClickListener itemClickListener;
	private FolderPage page;

	public FolderCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPage(FolderPage page) {
		this.page = page;
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public final void addView(View child, Cell cell) {
		cells.put(child, cell);
		child.setOnClickListener(this);
		addView(child);
	}

	public final Cell getClickedCell(View child) {
		return cells.get(child);
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			// No AdapterView is passed; position is the child index and id its row, so index 5
			// gives row 1.
			itemClickListener.onItemClick(null, v, indexOfChild(v), indexOfChild(v) / COLUMNS);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Width 400 gives 100px squares, and six children make two rows 200px tall; any remainder
		// of the division stays empty on the right.
		int cell = width / COLUMNS;
		int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childSpec, childSpec);
		}
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		setMeasuredDimension(width, resolveSize(rows * cell, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = (r - l) / COLUMNS;
		for (int i = 0; i < getChildCount(); i++) {
			int x = (i % COLUMNS) * cell;
			int y = (i / COLUMNS) * cell;
			getChildAt(i).layout(x, y, x + cell, y + cell);
		}
	}
}
