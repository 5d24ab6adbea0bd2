/*
 * Builds one arithmetic question with its answer. Question 1 gives an addition or subtraction
 * whose two operands are both at least 2. Question 2 gives a product written with a multiplication
 * sign. A nonzero given fixes the answer, while 0 picks one at random. Any other question value
 * leaves answer at 0 and expression null.
 */
package com.braleria.calympic;

import java.util.Random;

final class Puzzle {
	/**
	 * The result the expression evaluates to, for example 23 for "9+14".
	 */
	int answer;
	/**
	 * The question text without its answer, such as "9+14" or "4×6".
	 */
	String expression;
	String text1;
	String text2;
	final GameFragment fragment;
	
	public Puzzle(GameFragment ui, int question, int given) {
		
		this.fragment = ui;
		
		if (question == 1) {
			do {
				// nextInt(10000) % 25 + 1 gives 1 to 25, and since 10000 is a multiple of 25 each
				// value is equally likely.
				if (given == 0)
					this.answer = new Random().nextInt(10000) % 25 + 1;
				else
					this.answer = given;
				int x, y;
				boolean isAdd;
				
				// Answers of 5 or less always use subtraction with y = x - answer, so only an x of
				// answer + 2 or more passes the check below. For answer 3, x = 10 gives "10-7".
				if (this.answer <= 5) {
					isAdd = false;
					x = new Random().nextInt(10000) % 25 + 1;
					y = x - answer;
				} else if (this.answer > 20) {
					// Above 20 addition is used: x runs from 1 to answer and y = answer - x. For
					// 23, x = 9 gives "9+14".
					isAdd = true;
					x = new Random().nextInt(10000) % answer + 1;
					y = answer - x;
				} else {
					// From 6 to 20 a coin flip picks the operator, and either branch then follows
					// the rules above.
					if (new Random().nextInt(10000) % 2 == 0)
						isAdd = true;
					else
						isAdd = false;
					
					if (isAdd) {
						x = new Random().nextInt(10000) % answer + 1;
						y = answer - x;
					} else {
						x = new Random().nextInt(10000) % 25 + 1;
						y = x - answer;
					}
				}
				
				// Retry until both operands are at least 2
				if ((x >= 2) && (y >= 2)) {
					this.expression = Integer.toString(x) + (isAdd ? "+" : "-") + Integer.toString(y);
					break;
				}
			} while (true);
		}
		else if (question == 2) {
			// Each listed answer maps to factor pairs between 3 and 9, in a random order where two
			// orders exist. An unlisted answer keeps its value but gets "0×0".
			int x, y;
			// baseNumbers is indexed from 0 to 24 here, so it needs at least 25 entries.
			if (given == 0)
				this.answer = GameFragment.baseNumbers[new Random().nextInt(10000) % 25];
			else
				this.answer = given;
			
			if (this.answer == 12) {
				// ran is 0 or 1 here, so only the two listed orders occur.
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 3;
					y = 4;
				} else if (ran == 1) {
					x = 4;
					y = 3;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 15) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 3;
					y = 5;
				} else if (ran == 1) {
					x = 5;
					y = 3;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 16) {
				// Squares such as 16 have a single layout and need no random draw.
				x = 4;
				y = 4;
			} else if (this.answer == 18) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 3;
					y = 6;
				} else if (ran == 1) {
					x = 6;
					y = 3;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 20) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 4;
					y = 5;
				} else if (ran == 1) {
					x = 5;
					y = 4;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 21) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 3;
					y = 7;
				} else if (ran == 1) {
					x = 7;
					y = 3;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 24) {
				// 24 has four layouts, 3×8, 4×6, 6×4 and 8×3, one for each value of ran from 0 to
				// 3.
				int ran = new Random().nextInt(10000) % 4;
				if (ran == 0) {
					x = 3;
					y = 8;
				} else if (ran == 1) {
					x = 4;
					y = 6;
				} else if (ran == 2) {
					x = 6;
					y = 4;
				} else if (ran == 3) {
					x = 8;
					y = 3;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 25) {
				x = 5;
				y = 5;
			} else if (this.answer == 27) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 3;
					y = 9;
				} else if (ran == 1) {
					x = 9;
					y = 3;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 28) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 4;
					y = 7;
				} else if (ran == 1) {
					x = 7;
					y = 4;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 30) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 5;
					y = 6;
				} else if (ran == 1) {
					x = 6;
					y = 5;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 32) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 4;
					y = 8;
				} else if (ran == 1) {
					x = 8;
					y = 4;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 35) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 5;
					y = 7;
				} else if (ran == 1) {
					x = 7;
					y = 5;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 36) {
				// 36 draws from three layouts: 6×6, 4×9 and 9×4.
				int ran = new Random().nextInt(10000) % 3;
				if (ran == 0) {
					x = 6;
					y = 6;
				} else if (ran == 1) {
					x = 4;
					y = 9;
				} else if (ran == 2) {
					x = 9;
					y = 4;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 36) {
				x = 6;
				y = 6;
			} else if (this.answer == 40) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 5;
					y = 8;
				} else if (ran == 1) {
					x = 8;
					y = 5;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 42) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 6;
					y = 7;
				} else if (ran == 1) {
					x = 7;
					y = 6;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 45) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 5;
					y = 9;
				} else if (ran == 1) {
					x = 9;
					y = 5;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 48) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 6;
					y = 8;
				} else if (ran == 1) {
					x = 8;
					y = 6;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 49) {
				x = 7;
				y = 7;
			} else if (this.answer == 54) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 6;
					y = 9;
				} else if (ran == 1) {
					x = 9;
					y = 6;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 56) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 7;
					y = 8;
				} else if (ran == 1) {
					x = 8;
					y = 7;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 63) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 7;
					y = 9;
				} else if (ran == 1) {
					x = 9;
					y = 7;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 64) {
				x = 8;
				y = 8;
			} else if (this.answer == 72) {
				int ran = new Random().nextInt(10000) % 2;
				if (ran == 0) {
					x = 8;
					y = 9;
				} else if (ran == 1) {
					x = 9;
					y = 8;
				} else {
					x = 0;
					y = 0;
				}
			} else if (this.answer == 81) {
				x = 9;
				y = 9;
			} else {
				x = 0;
				y = 0;
			}
			
			this.expression = Integer.toString(x)+"\u00d7"+Integer.toString(y);
		}
	}
}
