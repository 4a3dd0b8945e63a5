package constraint;

import com.fc.tuple.DealTupleOfIndex;

import interaction.DataCenter;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.Settings;
import org.chocosolver.solver.constraints.Constraint;
import org.chocosolver.solver.variables.IntVar;

/**
 * The constraints of the system under test, as a Choco model with one variable per parameter.
 * init posts none: callers post theirs on model before using it.
 */
public class CA_Constraint {
	public Model model;
	public IntVar[] vars;// 每个参数一个变量，取值 0..param[i]-1
	public DataCenter dataCenter;
	public DealTupleOfIndex DOI;

	public void init(DataCenter dataCenter) {
		this.dataCenter = dataCenter;
		DOI = new DealTupleOfIndex(dataCenter);
		// the relations' parts are kept unposted between solves, so the warning about them is off
		model = new Model(Settings.init().setCheckDeclaredConstraints(false));
		vars = new IntVar[dataCenter.n];
		for (int i = 0; i < vars.length; i++) {
			vars[i] = model.intVar("p" + i, 0, dataCenter.param[i] - 1);
		}
	}

	/**
	 * 部分赋值能否补全为满足所有约束的完整用例；求解后撤销赋值，模型恢复原状
	 */
	public boolean isValidPart(int[] indexes, int[] values) {
		Constraint[] fixed = new Constraint[indexes.length];
		for (int k = 0; k < fixed.length; k++) {
			fixed[k] = model.arithm(vars[indexes[k]], "=", values[k]);
		}
		model.post(fixed);
		boolean valid = model.getSolver().solve();
		model.getSolver().reset();
		model.unpost(fixed);
		return valid;
	}

	/**
	 * 不可能被覆盖的组合标记为已覆盖
	 * @return unCovered less the number of combinations the constraints forbid
	 */
	public int dealConstraint(int[] coveredMark, int unCovered) {
		int degree = dataCenter.degree;
		return dealPart(coveredMark, unCovered, new int[degree], new int[degree], 0, 0);
	}

	private int dealPart(int[] coveredMark, int unCovered, int[] indexes, int[] values, int count, int from) {
		if (count == indexes.length) {
			if (!isValidPart(indexes, values)) {
				coveredMark[DOI.getIndex(indexes, values)] = 1;
				unCovered--;
			}
			return unCovered;
		}
		for (int p = from; p < dataCenter.n; p++) {
			indexes[count] = p;
			for (int v = 0; v < dataCenter.param[p]; v++) {
				values[count] = v;
				unCovered = dealPart(coveredMark, unCovered, indexes, values, count + 1, p + 1);
			}
		}
		return unCovered;
	}
}
