package interaction;

/**
 * The parameters of the system under test and the strength of the covering array.
 */
public class DataCenter {
	public int[] param;// 每个参数的取值个数
	public int degree;// 组合的强度
	public int n;// 参数个数
	public int coveringArrayNum;// 需要覆盖的组合总数
	// combinationNum[s][r]: the number of r-way value combinations on positions s..n-1
	public int[][] combinationNum;

	public DataCenter(int[] param, int degree) {
		this.param = param;
		this.degree = degree;
		this.n = param.length;
		combinationNum = new int[n + 1][degree + 1];
		combinationNum[n][0] = 1;
		for (int s = n - 1; s >= 0; s--) {
			combinationNum[s][0] = 1;
			for (int r = 1; r <= degree; r++) {
				combinationNum[s][r] = combinationNum[s + 1][r] + param[s] * combinationNum[s + 1][r - 1];
			}
		}
		coveringArrayNum = combinationNum[0][degree];
	}
}
