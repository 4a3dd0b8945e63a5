package metaMorphic;

import constraint.CA_Constraint;

import java.util.ArrayList;
import java.util.List;

import org.chocosolver.solver.Solver;
import org.chocosolver.solver.constraints.Constraint;
import org.chocosolver.solver.variables.IntVar;

/**
 * Metamorphic relations between a source row and a follow-up row. The follow-up row is cons's own
 * variables, so the model's constraints bind it; the source row is a second set in the same model.
 * The addMrPart methods return a constraint without posting it.
 */
public class MetaRelation {
	public CA_Constraint cons;
	public IntVar[] sourceVars;// 源用例的变量
	public List<Constraint[]> MR = new ArrayList<Constraint[]>();

	public MetaRelation(CA_Constraint cons) {
		this.cons = cons;
		sourceVars = new IntVar[cons.vars.length];
		for (int i = 0; i < sourceVars.length; i++) {
			sourceVars[i] = cons.model.intVar("source" + i, cons.vars[i].getLB(), cons.vars[i].getUB());
		}
	}

	public void addMR(Constraint[] mr) {
		MR.add(mr);
	}

	// follow[i] op1 source[j] op2 c
	public Constraint addMrPart_1(int i, String op1, int j, String op2, int c) {
		return cons.model.arithm(cons.vars[i], op1, sourceVars[j], op2, c);
	}

	// follow[i] op source[j]
	public Constraint addMrPart_3(int i, String op, int j) {
		return cons.model.arithm(cons.vars[i], op, sourceVars[j]);
	}

	// follow[i] op follow[j]
	public Constraint addMrPart_4(int i, String op, int j) {
		return cons.model.arithm(cons.vars[i], op, cons.vars[j]);
	}

	// source[i] op source[j]
	public Constraint addMrPart_5(int i, String op, int j) {
		return cons.model.arithm(sourceVars[i], op, sourceVars[j]);
	}

	public Constraint addMrPart_forSourceValue(int i, String op, int c) {
		return cons.model.arithm(sourceVars[i], op, c);
	}

	public Constraint addMrPart_forFollowValue(int i, String op, int c) {
		return cons.model.arithm(cons.vars[i], op, c);
	}

	/**
	 * 由源用例按一条关系求出所有衍生用例，求解后撤销，模型恢复原状
	 * @return the follow-up rows, or null when there are none
	 */
	public List<int[]> genCandidateOnes(int[] source, Constraint[] mr, Integer[] solve_result) {
		List<Constraint> posted = new ArrayList<Constraint>();
		for (Constraint part : mr) {
			if (part != null) {
				posted.add(part);
			}
		}
		for (int k = 0; k < source.length; k++) {
			posted.add(cons.model.arithm(sourceVars[k], "=", source[k]));
		}
		Constraint[] all = posted.toArray(new Constraint[0]);
		cons.model.post(all);
		Solver solver = cons.model.getSolver();
		List<int[]> follows = new ArrayList<int[]>();
		while (solver.solve()) {
			int[] follow = new int[cons.vars.length];
			for (int k = 0; k < follow.length; k++) {
				follow[k] = cons.vars[k].getValue();
			}
			follows.add(follow);
		}
		solver.reset();
		cons.model.unpost(all);
		if (follows.isEmpty()) {
			solve_result[2]++;
			return null;
		}
		solve_result[1]++;
		solve_result[3] += follows.size();
		return follows;
	}
}
