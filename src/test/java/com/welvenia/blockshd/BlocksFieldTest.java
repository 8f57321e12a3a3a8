/*
 * Checks BlocksField directly on its `_field` array, indexed as y times the total width plus x,
 * with the playing area at x from 1 to FIELD_WIDTH and y from 1 to FIELD_HEIGHT. The border cells
 * stay 0. Helpers build exact layouts, turn cell coordinates into touch pixels and count blocks.
 * Each test then traces one ExplodePoint through removal, gravity, black-hole pull or supernova
 * refill, or checks the completion and scoring rules. The random seed is reset before every test,
 * so NewLevel deals the same field each time.
 */
package com.welvenia.blockshd;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Random;

class BlocksFieldTest
{
	static final int W = BlocksField.TOTAL_FIELD_WIDTH;

	static void set(BlocksField field, int x, int y, int colour)
	{
		field._field[y * W + x] = colour;
	}

	static int get(BlocksField field, int x, int y)
	{
		return field._field[y * W + x];
	}

	/** Fills the playing area so that no two touching blocks share a colour. */
	static void noMatches(BlocksField field)
	{
		// Colour (x + 2y) % 4 + 1 differs by 1 mod 4 between horizontal neighbours and by 2
		// between vertical ones, so no group exists: (1,1) is 4, (2,1) is 1, (1,2) is 2.
		for(int y = 1; y <= BlocksField.FIELD_HEIGHT; y++)
			for(int x = 1; x <= BlocksField.FIELD_WIDTH; x++)
				set(field, x, y, (x + 2 * y) % 4 + 1);
	}

	static int pixelX(int x)
	{
		// One pixel inside the cell's lower left corner, so a touch never lands on a border
		// between two cells.
		return BlocksField.OFFSET_X + (x - 1) * BlocksField.BLOCK_SIZE + 1;
	}

	static int pixelY(int y)
	{
		return (y - 1) * BlocksField.BLOCK_SIZE + 1;
	}

	/** A field of the given type with only the listed cells: x, y, colour triples. */
	static BlocksField field(int type, int... cells)
	{
		BlocksField field = new BlocksField(type);
		// NewLevel runs first so the field is in its playing state before its cells are cleared
		// and the listed ones written.
		field.NewLevel();
		GameHarness.fill(field, 0);
		for(int i = 0; i < cells.length; i += 3)
			set(field, cells[i], cells[i + 1], cells[i + 2]);
		return field;
	}

	static int count(BlocksField field)
	{
		int blocks = 0;
		for(int cell : field._field)
			if(cell != 0)
				blocks++;
		return blocks;
	}

	@BeforeEach
	void seed()
	{
		// A fixed seed makes NewLevel deal the same colours in every run.
		Assets.rand = new Random(7);
	}

	@Test
	void newLevelDealsFiftyFiveBlocksOfEachColourInsideAnEmptyBorder()
	{
		BlocksField field = new BlocksField(0);
		field.NewLevel();
		int[] colours = new int[5];
		for(int cell : field._field)
			colours[cell]++;
		// The 220 dealt blocks are 55 of each colour 1 to 4; every other cell, the border
		// included, stays 0.
		assertArrayEquals(new int[] {W * BlocksField.TOTAL_FIELD_HEIGHT - 220, 55, 55, 55, 55}, colours);
	}

	@Test
	void touchRemovesTheWholeGroupAndCountsItButLeavesALoneBlock()
	{
		BlocksField field = new BlocksField(0);
		field.NewLevel();
		noMatches(field);
		// Row 20 from x 1 to 3 becomes colour 3, and none of its neighbours in row 19 or at (4,20)
		// are colour 3, so the group is exactly three.
		for(int x = 1; x <= 3; x++)
			set(field, x, 20, 3);
		// A block with no matching neighbour scores 0 and nothing is removed.
		assertEquals(0, field.ExplodePoint(pixelX(1), pixelY(1)));
		assertEquals(220, count(field));

		assertEquals(3, field.ExplodePoint(pixelX(2), pixelY(20)));
		assertEquals(217, count(field));
		assertEquals(0, get(field, 1, 20) + get(field, 2, 20) + get(field, 3, 20));
	}

	@Test
	void gravityDropsBlocksAndClosesEmptyColumnsTowardTheMiddle()
	{
		// The two colour-1 blocks at (3,1) and (3,2) go; the colour-2 block above them falls to
		// row 1, and the blocks in columns 3, 9 and 11 end up in columns 7, 8 and 9.
		BlocksField field = field(0, 3, 1, 1, 3, 2, 1, 3, 3, 2, 9, 1, 3, 11, 1, 4);
		assertEquals(2, field.ExplodePoint(pixelX(3), pixelY(1)));

		BlocksField expected = field(0, 7, 1, 2, 8, 1, 3, 9, 1, 4);
		assertArrayEquals(expected._field, field._field);
	}

	@Test
	void blackHolePullsBlocksTowardTheCentre()
	{
		// In type 1, removing the pair in column 1 leaves the colour-2 block and the one at
		// (11,20), and they end at (6,11) and (7,11).
		BlocksField field = field(1, 1, 1, 1, 1, 2, 1, 1, 3, 2, 11, 20, 3);
		assertEquals(2, field.ExplodePoint(pixelX(1), pixelY(2)));

		BlocksField expected = field(1, 6, 11, 2, 7, 11, 3);
		assertArrayEquals(expected._field, field._field);
	}

	@Test
	void supernovaRefillsEveryGapAfterAMove()
	{
		BlocksField field = new BlocksField(2);
		field.NewLevel();
		GameHarness.fill(field, 1);
		// All 220 blocks of colour 1 go in one touch and the field is dealt full again.
		assertEquals(220, field.ExplodePoint(pixelX(4), pixelY(4)));
		assertEquals(220, count(field));
		assertFalse(field.IsEmptyField());
	}

	@Test
	void completeWhenNoTwoTouchingBlocksMatchOrTheFieldIsEmpty()
	{
		BlocksField field = new BlocksField(0);
		field.NewLevel();
		noMatches(field);
		assertTrue(field.TestComplete());
		set(field, 11, 20, get(field, 11, 19));
		assertFalse(field.TestComplete());

		GameHarness.fill(field, 2);
		field.ExplodePoint(pixelX(1), pixelY(1));
		assertTrue(field.IsEmptyField());
		assertTrue(field.TestComplete());
	}

	@Test
	void multiplierAndScoreGrowWithGroupSize()
	{
		BlocksField field = new BlocksField(0);
		// Index is the number of blocks removed: fewer than 2 give 0, then the multiplier rises by
		// one per block and stops at 5.
		int[] multipliers = {0, 0, 1, 2, 3, 4, 5, 5};
		for(int removed = 0; removed < multipliers.length; removed++)
			assertEquals(multipliers[removed], field.GetMultiplier(removed));
		assertEquals(0, field.CalculateScores(1, 0));
		assertEquals(2, field.CalculateScores(2, 1));
		// The score for n blocks is 2 + 3 + ... + n times the multiplier: four blocks give 9 * 3 =
		// 27.
		assertEquals((2 + 3 + 4) * 3, field.CalculateScores(4, 3));
	}
}
