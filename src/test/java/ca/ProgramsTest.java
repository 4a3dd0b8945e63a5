/*
 * Exercises the generators on a twelve-parameter system at strength 2. runMain calls a program's
 * main on a temporary directory and reads back 2/1.txt, checking row width and value ranges;
 * coveredPairs counts distinct position-value pairs. Two tests build the model directly, one
 * forbidding a pair for ART_Cons_MR, one checking MetaRelation's follow-ups and counters.
 */
package ca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import constraint.CA_Constraint;

import interaction.DataCenter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import metaMorphic.MetaRelation;

import org.chocosolver.solver.constraints.Constraint;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ProgramsTest {
	static final int[] PARAM = { 3, 2, 2, 2, 2, 2, 4, 10, 10, 3, 2, 2 };
	/**
	 * Sum over position pairs of param[i]*param[j]: the values sum to 44 and their squares to 262,
	 * so (44*44-262)/2 = 837.
	 */
	static final int ALL_PAIRS = 837;

	@TempDir
	Path dir;

	List<int[]> runMain(String program, String... rest) throws Exception {
		Files.createDirectories(dir.resolve("2"));
		List<String> args = new ArrayList<String>();
		args.add(dir + "/");
		args.add("2");
		args.add("1");
		for (String r : rest) {
			args.add(r);
		}
		String[] array = args.toArray(new String[0]);
		if (program.equals("ART")) {
			ART.main(array);
		} else if (program.equals("ART_Cons_MR")) {
			ART_Cons_MR.main(array);
		} else {
			Random_Test.main(array);
		}
		return readRows(dir.resolve("2/1.txt"));
	}

	static List<int[]> readRows(Path file) throws IOException {
		List<int[]> rows = new ArrayList<int[]>();
		for (String line : Files.readAllLines(file)) {
			String[] parts = line.trim().split(" ");
			int[] row = new int[parts.length];
			for (int i = 0; i < row.length; i++) {
				row[i] = Integer.parseInt(parts[i]);
			}
			// Each row must hold one value per parameter, each below that parameter's count.
			assertEquals(PARAM.length, row.length);
			for (int i = 0; i < row.length; i++) {
				assertTrue(row[i] >= 0 && row[i] < PARAM[i]);
			}
			rows.add(row);
		}
		return rows;
	}

	static int coveredPairs(List<int[]> rows) {
		Set<String> pairs = new HashSet<String>();
		for (int[] row : rows) {
			for (int i = 0; i < row.length; i++) {
				for (int j = i + 1; j < row.length; j++) {
					// The key joins both positions and both values, so equal value pairs at
					// different positions count apart.
					pairs.add(i + "," + j + "," + row[i] + "," + row[j]);
				}
			}
		}
		return pairs.size();
	}

	// like main's second relation: position 9 changes, position 10 is 1 in source and follow-up
	static Constraint[] changeNine(MetaRelation metaRelation) {
		// Thirteen slots: index 11 stays null, which genCandidateOnes skips, and index 12 holds
		// the follow-up's value at position 10.
		Constraint[] mr = new Constraint[PARAM.length + 1];
		for (int i = 0; i < PARAM.length; i++) {
			if (i != 9 && i != 10) {
				// follow[i] - source[i] = 0, so the position is copied unchanged.
				mr[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
			}
		}
		mr[9] = metaRelation.addMrPart_3(9, "!=", 9);
		mr[10] = metaRelation.addMrPart_forSourceValue(10, "=", 1);
		mr[12] = metaRelation.addMrPart_forFollowValue(10, "=", 1);
		return mr;
	}

	@Test
	public void artCoversEveryPair() throws Exception {
		assertEquals(ALL_PAIRS, coveredPairs(runMain("ART")));
	}

	@Test
	public void artConsMrCoversEveryPair() throws Exception {
		assertEquals(ALL_PAIRS, coveredPairs(runMain("ART_Cons_MR")));
	}

	@Test
	public void randomTestWritesCountRows() throws Exception {
		assertEquals(7, runMain("Random_Test", "7").size());
	}

	@Test
	public void forbiddenPairIsNeverGeneratedAndAllOthersAreCovered() {
		DataCenter dataCenter = new DataCenter(PARAM, 2);
		CA_Constraint cons = new CA_Constraint();
		cons.init(dataCenter);
		cons.model.or(cons.model.arithm(cons.vars[0], "!=", 2), cons.model.arithm(cons.vars[1], "!=", 1)).post();
		MetaRelation metaRelation = new MetaRelation(cons);
		metaRelation.addMR(changeNine(metaRelation));
		ART_Cons_MR art = new ART_Cons_MR(dataCenter, cons, metaRelation);
		// Only the pair of value 2 at position 0 and value 1 at position 1 is forbidden, so one of
		// the 837 is pre-marked.
		assertEquals(ALL_PAIRS - 1, art.unCovered.intValue());
		// getIndex gives 2*combinationNum[1][1] + combinationNum[2][0] = 2*41 + 1 = 83.
		assertEquals(1, art.coveredMark[art.DOI.getIndex(new int[] { 0, 1 }, new int[] { 2, 1 })]);
		art.process();
		for (int[] row : art.coveringArray) {
			assertTrue(row[0] != 2 || row[1] != 1);
		}
		assertEquals(ALL_PAIRS - 1, coveredPairs(art.coveringArray));
	}

	@Test
	public void followUpsChangeOnlyPositionNineAndNeedTheSourcePrecondition() {
		CA_Constraint cons = new CA_Constraint();
		cons.init(new DataCenter(PARAM, 2));
		MetaRelation metaRelation = new MetaRelation(cons);
		Constraint[] mr = changeNine(metaRelation);
		Integer[] solveResult = { 0, 0, 0, 0 };
		int[] source = { 2, 1, 0, 1, 0, 1, 3, 7, 4, 1, 1, 0 };
		// A second round gets the same results only if the first left the model as it was.
		for (int round = 0; round < 2; round++) {
			List<int[]> follows = metaRelation.genCandidateOnes(source, mr, solveResult);
			// param[9] is 3 and source[9] is 1, leaving the values 0 and 2.
			assertEquals(2, follows.size());
			for (int[] follow : follows) {
				assertNotEquals(source[9], follow[9]);
				follow[9] = source[9];
				assertEquals(Arrays.toString(source), Arrays.toString(follow));
			}
		}
		// The source now breaks its precondition at position 10, so no follow-up exists.
		source[10] = 0;
		assertNull(metaRelation.genCandidateOnes(source, mr, solveResult));
		// Slot 1 counts solved calls, slot 2 empty ones, slot 3 follow-ups in total; slot 0 is
		// untouched.
		assertEquals("[0, 2, 1, 4]", Arrays.toString(solveResult));
	}
}
