/*
 * Models the 11 by 20 board of coloured blocks as one flat array with an empty border cell on
 * every side, so neighbour checks at the edges read 0 instead of leaving the board. NewLevel fills
 * and shuffles the board. ExplodePoint flood-fills the touched group when it has at least two
 * blocks, then collapses the board in the style chosen by _type. TestComplete reports when no two
 * adjacent blocks share a colour. GetMultiplier and CalculateScores turn the removed count into
 * points, and draw renders row 1 at the bottom of the screen.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.Random;

public class BlocksField
{
	public static final int BLOCK_SIZE = 64;
	public static final int FIELD_WIDTH = 11;
	public static final int TOTAL_FIELD_WIDTH = FIELD_WIDTH + 2;
	public static final int FIELD_HEIGHT = 20;
	public static final int TOTAL_FIELD_HEIGHT = FIELD_HEIGHT + 2;
	public static final int FIELD_SIZE = FIELD_WIDTH * FIELD_HEIGHT;
	public static final int OFFSET_X = 8;

	/**
	 * Colours are 1 to 4 and index Assets.blocks at colour - 1; 0 marks an empty cell.
	 */
	protected static final int EMPTY_BLOCK = 0;
	/**
	 * Offsets for the cell itself and its four orthogonal neighbours; loops starting at 1 skip the
	 * cell itself.
	 */
	private static final int[] allX = {0, 1, -1, 0, 0};
	private static final int[] allY = {0, 0, 0, 1, -1};

	/**
	 * Cell (x, y) lives at y * 13 + x. x 1 to 11 and y 1 to 20 are the playable area; row and
	 * column 0 and the last row and column form the empty border.
	 */
	final int[] _field = new int[TOTAL_FIELD_WIDTH * TOTAL_FIELD_HEIGHT];
	private int _totalItems;
	private int _removedItemColor;
	private int _numRemovedBlocks;
	/**
	 * In UpdateField, 0 selects gravity, 1 black hole and 2 supernova collapse; any other value
	 * leaves the board as removal left it.
	 */
	int _type;
	
	public BlocksField(int type)
	{
		_type = type;
	}
	
	public final void NewLevel()
	{
		_totalItems = FIELD_SIZE;
		_numRemovedBlocks = 0;
		int index = 0;
		for(int h = 1; h < TOTAL_FIELD_HEIGHT - 1; h++)
			for(int w = 1; w < TOTAL_FIELD_WIDTH - 1; w++)
			{
				// Cycling colours 1 to 4 over 220 cells gives exactly 55 of each, and the shuffle
				// only swaps, so the counts hold.
				Set(w, h, (index % 4) + 1);
				index++;
			}
		Shuffle();
	}
	
	private void Shuffle()
	{
		int total = FIELD_SIZE;
		Random rand = Assets.rand;
		for(int h = 1; h < TOTAL_FIELD_HEIGHT - 1; h++)
			for(int w = 1; w < TOTAL_FIELD_WIDTH - 1; w++)
			{
				int tempColor = Get(w, h);
				// Swaps each cell with a random cell whose row-major position is below a bound
				// that drops from 220 to 1. For example, index 25 maps to x 4, y 3.
				int index = rand.nextInt(total--);
				int x = index % FIELD_WIDTH + 1;
	    		int y = index / FIELD_WIDTH + 1;
				Set(w, h, Get(x, y));
				Set(x, y, tempColor);
			}
	}
	
	public final void draw(Batch batch)
	{
		for(int h = 1; h < TOTAL_FIELD_HEIGHT - 1; h++)
			for(int w = 1; w < TOTAL_FIELD_WIDTH - 1; w++)
			{
				int curIndex = h * TOTAL_FIELD_WIDTH + w;
				if(_field[curIndex] != EMPTY_BLOCK)
				{
					// Column 1 draws at x 8 and row 1 at y 0, each cell 64 pixels, so the border
					// indices are absent from screen space.
					float x = (w - 1) * BLOCK_SIZE + OFFSET_X;
					float y = (h - 1) * BLOCK_SIZE;
					batch.draw(Assets.blocks[_field[curIndex] - 1], x, y);
				}
			}
	}
	
	public final boolean TestComplete()
	{
		if(_totalItems == 0)
			return true;
		
		for(int y = 1; y < TOTAL_FIELD_HEIGHT - 1; y++)
			for(int x = 1; x < TOTAL_FIELD_WIDTH - 1; x++)
			{
				int color = Get(x, y);
				if(color != EMPTY_BLOCK)
				{
					// Border cells read 0, so they cannot match a block's colour.
					for(int i = 1; i < 5; i++)
						if(Get(allX[i] + x, allY[i] + y) == color)
							return false;
				}
			}
		return true;
	}
	
	public final void UpdateField()
	{
		switch(_type)
		{
		case 0:
    		UpdateGravityField();
    		break;
		case 1:
			UpdateBlackHoleField();
			break;
		case 2:
			UpdateSupernovaField();
			break;
		}
	}
	
    public final int ExplodePoint(int xPoint, int yPoint)
    {
    	// Inverse of draw: a touch at (100, 130) maps to x (100-8)/64+1 = 2 and y 130/64+1 = 3.
    	final int x = (xPoint - OFFSET_X) / BLOCK_SIZE + 1;
    	final int y = yPoint / BLOCK_SIZE + 1;
    	int pointColor = Get(x, y);
    	if(pointColor != EMPTY_BLOCK)
    	{
    		_removedItemColor = pointColor;
    		_numRemovedBlocks = 0;
	    	// Removal only starts when at least one neighbour matches, so a lone block returns 0
	    	// and leaves the board untouched.
	    	for(int i = 1; i < 5; i++)
	    	{
	    		if(Get(allX[i] + x, allY[i] + y) == _removedItemColor)
	    		{
	    			RemoveItem(x, y);
	    			// The collapse runs once after the whole group is gone, not once per block.
	    			UpdateField();
	    			break;
	    		}
	    	}
	    	return _numRemovedBlocks;
    	}
    	return 0;
    }	
	
    private int Get(int x, int y)
    {
    	return _field[y * TOTAL_FIELD_WIDTH + x];
    }
    
    private void Set(int x, int y, int value)
    {
    	_field[y * TOTAL_FIELD_WIDTH + x] = value;
    }
    
    private void RemoveItem(int x, int y)
    {
    	if(x == 0 || x == TOTAL_FIELD_WIDTH - 1 || y == 0 || y == TOTAL_FIELD_HEIGHT - 1)
    		return;
    	boolean hasRemoved = false;
    	// Marks which of the five cells this call cleared, so recursion visits only those
    	// neighbours.
    	int[] used = {0, 0, 0, 0, 0};
    	for(int i = 0; i < 5; i++)
    	{
    		final int curX = x + allX[i];
    		final int curY = y + allY[i];
    		if(Get(curX, curY) == _removedItemColor)
    		{
    			Set(curX, curY, EMPTY_BLOCK);
    			_totalItems--;
    			hasRemoved = true;
    			used[i] = 1;
    			_numRemovedBlocks++;
    		}
    	}
    	if(hasRemoved)
    	{
        	// Cells are emptied before the recursive calls, so no cell is counted twice and
        	// recursion ends once no matching neighbour remains. For a lone pair, the first call
        	// clears both cells, the call on the neighbour finds nothing, and the count is 2.
        	for(int i = 1; i < 5; i++)
        		if(used[i] != 0)
        			RemoveItem(x + allX[i], y + allY[i]);
    	}
    }
    
    private void SwapColumn(int x1, int x2)
    {
    	for(int y = 1; y < TOTAL_FIELD_HEIGHT - 1; y++)
    	{
    		int tempColor = Get(x1, y);
    		Set(x1, y, Get(x2, y));
    		Set(x2, y, tempColor);
    	}
    }
    
    private void SwapRow(int y1, int y2)
    {
    	for(int x = 1; x < TOTAL_FIELD_WIDTH - 1; x++)
    	{
    		int tempColor = Get(x, y1);
    		Set(x, y1, Get(x, y2));
    		Set(x, y2, tempColor);
    	}
    }
    
    private boolean IsEmptyColumn(int x)
    {
	   	for(int y = 1; y < TOTAL_FIELD_HEIGHT - 1; y++)
	   		if(Get(x, y) != EMPTY_BLOCK)
	   			return false;
    	return true;
    }
    
    private boolean IsEmptyRow(int y)
    {
	   	for(int x = 1; x < TOTAL_FIELD_WIDTH - 1; x++)
    		if(Get(x, y) != EMPTY_BLOCK)
    			return false;
    	return true;
    }
    
    /**
     * These search helpers return the first non-empty cell, row or column found from the start in
     * one direction, or -1; callers test the result with > 0.
     */
    private int GetTopIndex(int x, int startY)
    {
    	for(int y = startY; y < TOTAL_FIELD_HEIGHT - 1; y++)
    		if(Get(x, y) != EMPTY_BLOCK)
    			return y;
    	return -1;
    }

    private int GetBottomIndex(int x, int startY)
    {
    	for(int y = startY; y >= 0; y--)
    		if(Get(x, y) != EMPTY_BLOCK)
    			return y;
    	return -1;
    }

    private int GetLeftIndex(int startX, int y)
    {
    	for(int x = startX; x > 0; x--)
    		if(Get(x, y) != EMPTY_BLOCK)
    			return x;
    	return -1;
    }

    private int GetRightIndex(int startX, int y)
    {
    	for(int x = startX; x < TOTAL_FIELD_WIDTH - 1; x++)
    		if(Get(x, y) != EMPTY_BLOCK)
    			return x;
    	return -1;
    }

    private int GetLeftColumnIndex(int startX)
    {
    	for(int x = startX - 1; x > 0; x--)
    		if(!IsEmptyColumn(x))
    			return x;
    	return -1;
    }

    private int GetRightColumnIndex(int startX)
    {
    	for(int x = startX + 1; x < TOTAL_FIELD_WIDTH - 1; x++)
    		if(!IsEmptyColumn(x))
    			return x;
    	return -1;
    }

    private int GetTopRowIndex(int startY)
    {
    	for(int y = startY + 1; y < TOTAL_FIELD_HEIGHT - 1; y++)
    		if(!IsEmptyRow(y))
    			return y;
    	return -1;
    }

    private int GetBottomRowIndex(int startY)
    {
    	for(int y = startY - 1; y > 0; y--)
    		if(!IsEmptyRow(y))
    			return y;
    	return -1;
    }

    private void UpdateGravityField()
    {
    	// Working bottom-up, each empty cell pulls down the nearest block above it. Upper cells
    	// are visited later, so one pass packs each column toward row 1.
    	for(int y = 1; y < TOTAL_FIELD_HEIGHT - 2; y++)
	    	for(int x = 1; x < TOTAL_FIELD_WIDTH - 1; x++)
	    	{
	    		int block = Get(x, y);
	    		if(block == EMPTY_BLOCK)
	    		{
	    			int tempIndex = GetTopIndex(x, y + 1);
	    			if(tempIndex > 0)
	    			{
	    		    	block = Get(x, tempIndex);
	    		    	Set(x, y, block);
	    		    	Set(x, tempIndex, EMPTY_BLOCK);
	    			}
	    		}
	    	}
    	// Empty columns are then closed toward the middle. From column 7 leftward, each empty
    	// column swaps with the nearest filled column to its left; from column 8 rightward, it
    	// swaps with the nearest filled column to its right.
    	int median = 7;
    	for(int x = median; x > 1; x--)
    	{
    		if(IsEmptyColumn(x))
    		{
	    		int leftColumn = GetLeftColumnIndex(x);
	    		if(leftColumn > 0)
		    		SwapColumn(x, leftColumn);
    		}
    	}
    	for(int x = median + 1; x < FIELD_WIDTH + 1; x++)
    	{
    		if(IsEmptyColumn(x))
    		{
	    		int rightColumn = GetRightColumnIndex(x);
	    		if(rightColumn > 0)
		    		SwapColumn(x, rightColumn);
    		}
    	}
    }
    
    private void UpdateBlackHoleField()
    {
    	// Rows collapse toward row 11. From row 11 upward, each empty cell pulls the next block
    	// from above; from row 11 downward, the next block from below.
    	int median = FIELD_HEIGHT / 2 + 1;
    	for(int x = 1; x < TOTAL_FIELD_WIDTH - 1; x++)
    	{
	    	for(int y = median; y < TOTAL_FIELD_HEIGHT - 2; y++)
	    	{
	    		int block = Get(x, y);
	    		if(block == EMPTY_BLOCK)
	    		{
	    			int tempIndex = GetTopIndex(x, y + 1);
	    			if(tempIndex > 0)
	    			{
	    		    	block = Get(x, tempIndex);
	    		    	Set(x, y, block);
	    		    	Set(x, tempIndex, EMPTY_BLOCK);
	    			}
	    		}
	    	}
	    	for(int y = median; y > 1; y--)
	    	{
	    		int block = Get(x, y);
	    		if(block == EMPTY_BLOCK)
	    		{
	    			int tempIndex = GetBottomIndex(x, y - 1);
	    			if(tempIndex > 0)
	    			{
	    		    	block = Get(x, tempIndex);
	    		    	Set(x, y, block);
	    		    	Set(x, tempIndex, EMPTY_BLOCK);
	    			}
	    		}
	    	}
    	}
    	// Each row then collapses toward column 6 the same way: from column 6 leftward pulling
    	// from the left, and from column 6 rightward pulling from the right.
    	median = FIELD_WIDTH / 2 + 1;
    	for(int y = 1; y < TOTAL_FIELD_HEIGHT - 1; y++)
    	{
	    	for(int x = median; x > 1; x--)
	    	{
	    		int block = Get(x, y);
	    		if(block == EMPTY_BLOCK)
	    		{
	    			int tempIndex = GetLeftIndex(x - 1, y);
	    			if(tempIndex > 0)
	    			{
	    		    	block = Get(tempIndex, y);
	    		    	Set(x, y, block);
	    		    	Set(tempIndex, y, EMPTY_BLOCK);
	    			}
	    		}
	    	}
	    	for(int x = median; x < FIELD_WIDTH; x++)
	    	{
	    		int block = Get(x, y);
	    		if(block == EMPTY_BLOCK)
	    		{
	    			int tempIndex = GetRightIndex(x + 1, y);
	    			if(tempIndex > 0)
	    			{
	    		    	block = Get(tempIndex, y);
	    		    	Set(x, y, block);
	    		    	Set(tempIndex, y, EMPTY_BLOCK);
	    			}
	    		}
	    	}
    	}
    }

    private void UpdateSupernovaField()
    {
    	// After the black-hole collapse every gap is refilled with a random colour, so the count
    	// resets to full and IsEmptyField cannot report an empty board in this mode.
    	UpdateBlackHoleField();
    	for(int h = 1; h < TOTAL_FIELD_HEIGHT - 1; h++)
        	for(int w = 1; w < TOTAL_FIELD_WIDTH - 1; w++)
        		if(Get(w, h) == EMPTY_BLOCK)
        			Set(w, h, Assets.rand.nextInt(4) + 1);
    	_totalItems = FIELD_SIZE;
    }

    public final int GetMultiplier(int numRemoved)
    {
    	// A removed count n from 2 to 6 gives n - 1; fewer than 2 gives 0 and more than 6 gives 5.
    	switch(numRemoved)
    	{
    	case 0:
    	case 1:
    		return 0;
    	case 2:
    		return 1;
    	case 3:
    		return 2;
    	case 4:
    		return 3;
    	case 5:
    		return 4;
    	default:
    		return 5;
    	}
    }
    
    public final int CalculateScores(int numExplodes, int multiplier)
    {
    	// Sums 2 through numExplodes, then scales. For example, 6 blocks with multiplier 5 give
    	// (2+3+4+5+6)*5 = 100, and 0 or 1 block gives 0.
    	int score = 0;
    	for(int i = 2; i <= numExplodes; i++)
    		score += i;
    	return score * multiplier;
    }

	public final boolean IsEmptyField() 
	{
		// Reads the running count rather than the cells, so it depends on RemoveItem and the
		// supernova refill keeping _totalItems exact.
		return _totalItems == 0;
	}
}
