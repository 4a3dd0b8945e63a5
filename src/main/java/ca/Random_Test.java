/*
 * Generates a fixed number of unconstrained random rows as a baseline. process appends
 * getOneRandom rows until coveringArray holds testcase_number rows, a count taken from args[3].
 * main times only the generation, then feeds every row through CoveringManage.setCover to update
 * coveredMark and unCovered. It writes the rows using the same path pattern as ART.
 */
package ca;

import com.fc.testObject.TestCase;
import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;

import interaction.CoveringManage;
import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Random_Test {
	 /**
	  * Static so that main can set it before process and subtract it afterwards.
	  */
	 public static long  start;
	 public Integer testcase_number;//測試時生成的用例數量
	 public int [] coveredMark;
	 public Integer unCovered;
	 public List<int []> coveringArray = new ArrayList<int[]>();
	 public DataCenter dataCenter;
	 public DealTupleOfIndex DOI;

	
	public Random_Test(DataCenter dataCenter,Integer temp_testcase_number){
		coveredMark  = new int[dataCenter.coveringArrayNum];
		unCovered = coveredMark.length;
		this.dataCenter = dataCenter;
		DOI = new DealTupleOfIndex(dataCenter);
		// Coverage state is not touched by process; it changes only in main's pass after timing.
		this.testcase_number = temp_testcase_number;
	}	

	
	
	public static void main(String[] args) {
		Random_Test.start=System.currentTimeMillis();
		int degree = Integer.valueOf(args[1]);
		final String path=args[0]+String.valueOf(degree)+"/";
		int param[] = { 3,2,2,2,2,2,4,10,10,3,2,2 };
		DataCenter dataCenter = new DataCenter(param,degree);
			int i =Integer.valueOf(args[2]);
			Random_Test randomTest=new Random_Test(dataCenter,Integer.valueOf(args[3]));
			randomTest.process();
			long time= System.currentTimeMillis() - start;
			System.out.print(time);		
			
			// Runs after the time is printed, so the coverage update is not included in the
			// reported milliseconds.
			for(int []temp_testcase:randomTest.coveringArray){
				CoveringManage cm = new CoveringManage(dataCenter);
				randomTest.unCovered=cm.setCover(randomTest.unCovered, randomTest.coveredMark, temp_testcase);//更新覆盖率 
			}
			
			FileWriter fileWriter = null;
			final String filename = path+String.valueOf(i)+".txt" ;
			try {
				fileWriter = new FileWriter(filename);
				for(int[] row:randomTest.coveringArray) {
					for(int value:row) {
						fileWriter.write(value+" ");
					}
					fileWriter.write("\r\n");
				}
				fileWriter.close();			
			} catch (IOException e) {
				e.printStackTrace();				
			}						

	}
	
	/**
	 * 返回用例覆盖了几个组合（尚未实现，始终返回0）
	 * @param degree 组合的强度
	 * @param param 参数因子的个数
	 */
	public int count_cover(int degree,int param) {
		
		return 0;
	}
	
	public void process(){
		 // Stops on row count alone, not on coverage; a testcase_number of zero or less leaves
		 // coveringArray empty.
		 while(coveringArray.size()<this.testcase_number){
			 int[] testCase=getOneRandom().getData();
			 coveringArray.add(testCase);
		 }			 		
	}
	
	public void print(int []array){
		for(int i:array){
			System.out.print(i+" ");
		}
		System.out.println();
	}
	
	public void print(List<int []> array){		
		for(int []i:array){
			print(i);
		}		
	}

	
	/**
	 * Each value is drawn uniformly from [0, param[i]) with a new Random per call, and no
	 * constraint check is made.
	 */
	public TestCase getOneRandom(){
		Random r = new Random();
		int []test  = new int [dataCenter.n];
		for (int i=0;i<test.length;i++) {
			test[i] = r.nextInt(dataCenter.param[i]);			
		}
		TestCase testCase = new TestCaseImplement(test);
		return testCase;
	}
	
	
}
