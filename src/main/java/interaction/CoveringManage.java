/*
 * Records which degree-way value combinations a test row covers: the row becomes a tuple over all
 * its positions, each sub-tuple of dataCenter.degree positions is numbered by DealTupleOfIndex,
 * and its coveredMark slot is set.
 */
package interaction;

import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

public class CoveringManage {
	public DataCenter dataCenter;
	public DealTupleOfIndex DOI;

	public CoveringManage(DataCenter dataCenter) {
		this.dataCenter = dataCenter;
		DOI = new DealTupleOfIndex(dataCenter);
	}

	/**
	 * 标记该用例覆盖的所有组合
	 * @return unCovered less the combinations newly covered
	 */
	public int setCover(int unCovered, int[] coveredMark, int[] testCase) {
		Tuple tuple = new Tuple(testCase.length, new TestCaseImplement(testCase));
		int[] indexset = new int[testCase.length];
		for (int i = 0; i < indexset.length; i++) {
			indexset[i] = i;
		}
		tuple.setParamIndex(indexset);
		for (Tuple ch : tuple.getChildTuplesByDegree(dataCenter.degree)) {
			int ind = DOI.getIndexOfTuple(ch);
			// Slots already marked are skipped, so unCovered drops once per combination.
			if (coveredMark[ind] == 0) {
				coveredMark[ind] = 1;
				unCovered--;
			}
		}
		return unCovered;
	}
}
