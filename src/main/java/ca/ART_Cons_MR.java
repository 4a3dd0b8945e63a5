/*
 * Runs the same adaptive random covering-array search as ART, but under constraints and with
 * candidates derived through metamorphic relations. The constructor lets
 * CA_Constraint.dealConstraint adjust coveredMark and unCovered before any row is chosen. Each
 * round, select uses roulette(1,2) to choose between two sources: genCandidate2, which derives
 * follow-up rows from an already chosen row through every relation in metaRelation, and
 * genCandidate, which builds rows value by value that cons.isValidPart accepts. main registers
 * four relations, runs process, prints the time, writes the rows and then prints the solve_result
 * counters.
 */
package ca;

import com.fc.testObject.TestCase;
import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import constraint.CA_Constraint;

import interaction.CoveringManage;
import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import metaMorphic.MetaRelation;

import org.chocosolver.solver.constraints.Constraint;

public class ART_Cons_MR{
	 public  List<int []> coveringArray = new ArrayList<int[]>();
	 
	 public static final int CANNUM=100;
	 public int [] coveredMark;// 排列 记录覆盖情况
	 public Integer unCovered;// 未覆盖的组合数
	 public DataCenter dataCenter;
	 public DealTupleOfIndex DOI;
	 public CA_Constraint cons;
	 /**
	  * Static, so the counts are shared by every instance; the constructor resets all four to
	  * zero, and genCandidate2 passes the array to genCandidateOnes and increments slot 0 once per
	  * relation per call.
	  */
	 public static Integer[] solve_result = new Integer[4]; //记录求解相关的计数，第0位为基于MR求解的次数
	 
	 public MetaRelation metaRelation ;
	 
	public ART_Cons_MR(DataCenter dataCenter,CA_Constraint cons,MetaRelation metaRelation){
		coveredMark  = new int[dataCenter.coveringArrayNum];
		unCovered = coveredMark.length;
		this.dataCenter = dataCenter;
		DOI = new DealTupleOfIndex(dataCenter);		
		this.cons = cons;
		// Runs after coveredMark is allocated and unCovered set to its full length, because
		// dealConstraint receives both and its result replaces the count.
		unCovered=cons.dealConstraint(coveredMark,unCovered);
		this.metaRelation = metaRelation;
		
		solve_result[0] = 0;
		solve_result[1] = 0;
		solve_result[2] = 0;
		solve_result[3] = 0;
	}	
	public void init(){
		
	}
	
	
	public static void main(String[] args) {
		long start=System.currentTimeMillis();
		int degree = Integer.valueOf(args[1]);
		final String path=args[0]+String.valueOf(degree)+"/";
		int param[] = { 3,2,2,2,2,2,4,10,10,3,2,2 };
		DataCenter dataCenter = new DataCenter(param,degree);
		CA_Constraint cacs = new CA_Constraint();
		cacs.init(dataCenter);
		MetaRelation metaRelation = new MetaRelation(cacs);
//		第3位和第5位重新赋值，其余位保持不变
		Constraint[] mr = new Constraint[param.length];
		for(int i=0;i<mr.length;i++) {
			if(i!=3&&i!=5) {
				mr[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
			}
		}
		mr[3] = metaRelation.addMrPart_4(3,"=", 5);
		mr[5] = metaRelation.addMrPart_5(3, "=",5);
		metaRelation.addMR(mr);
//		第9位改变，第10位的源值与衍生值都为1
		Constraint[] mr1 = new Constraint[param.length+1];
		for(int i=0;i<mr1.length-1;i++) {
			if(i!=9&&i!=10&&i!=12) {
				mr1[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
			}
		}
		mr1[9] =metaRelation.addMrPart_3(9, "!=", 9);
		mr1[10] = metaRelation.addMrPart_forSourceValue(10, "=", 1);
		mr1[12] = metaRelation.addMrPart_forFollowValue(10, "=", 1);
		metaRelation.addMR(mr1);

//		第2位改变，第10位的源值与衍生值都为1
		Constraint[] mr2 = new Constraint[param.length+1];
		for(int i=0;i<mr2.length-1;i++) {
			if(i!=2&&i!=10&&i!=12) {
				mr2[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
			}
		}
		mr2[2] = metaRelation.addMrPart_3(2, "!=", 2);
		mr2[10] = metaRelation.addMrPart_forSourceValue(10, "=", 1);
		mr2[12] = metaRelation.addMrPart_forFollowValue(10, "=", 1);
		metaRelation.addMR(mr2);
		
//		第2,10,9需要重新赋值
		Constraint[] mr3 = new Constraint[param.length+2];
		for(int i=0;i<mr3.length-2;i++) {
			if(i!=2&&i!=10&&i!=9&&i!=12&&i!=13) {
				mr3[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
			}
		}
		mr3[10] = metaRelation.addMrPart_3(10, "!=", 10);
		mr3[9] = metaRelation.addMrPart_forSourceValue(9, "=", 0);
		mr3[2] = metaRelation.addMrPart_forSourceValue(2, "=", 1);
		mr3[12] = metaRelation.addMrPart_forFollowValue(2, "=", 1);
		mr3[13] = metaRelation.addMrPart_forFollowValue(9, "=", 0);
		metaRelation.addMR(mr3);
		
		
			int i =Integer.valueOf(args[2]);
			ART_Cons_MR art=new ART_Cons_MR(dataCenter,cacs,metaRelation);
			art.process();
			long time= System.currentTimeMillis() - start;
			System.out.print(time);
			
			FileWriter fileWriter = null;
			try {
				final String filename = path+String.valueOf(i)+".txt" ;
				fileWriter = new FileWriter(filename);
				for(int[] row:art.coveringArray) {
					for(int value:row) {
						fileWriter.write(value+" ");
					}
					fileWriter.write("\r\n");
				}
				fileWriter.close();			
			} catch (IOException e) {
				e.printStackTrace();				
			}						
			// Printed on the same line as the elapsed time, each counter preceded by a space.
			for(int iii=0;iii<solve_result.length;iii++) {
				System.out.print(" "+solve_result[iii]);
			}

	}
	/**
	 * 得到一个用例覆盖的组合数量
	 * 比较该用例之前是否已经被覆盖
	 * @param testCase 一个用例
	 * @return 该组合数
	 */
	
	public int getUncovered(int[] testCase){		
	    int tempCover = 0;
	    //将测试用例里面的参数值填进TestCase对象
	    TestCase testCaseForTuple = new TestCaseImplement(dataCenter.n);
	    for(int i=0;i<testCase.length;i++){
	    	  testCaseForTuple.set(i,testCase[i]);
	    }
	    //得到该测试用例的全组合，但却有一部分全组合不是目标组合（度小于degree的组合）
	    Tuple tuple = new Tuple(testCase.length,testCaseForTuple);
	    int []indexset = new int[testCase.length];
	    for(int i=0;i<indexset.length;i++){
	    	indexset[i]=i;
	    }
	    tuple.setParamIndex(indexset);
	    List<Tuple> child = tuple.getChildTuplesByDegree(dataCenter.degree);
	    //判断该用例所覆盖的目标组合的状态：是否已经被覆盖
	    for(Tuple ch:child){
	    	  int ind = DOI.getIndexOfTuple(ch);
	    	  if(coveredMark[ind]==0) {
	    		  tempCover++;
	    	  }//if is new
	    }
	    return tempCover;		 
	}
	
	public void process(){
		 while(unCovered>0){
			 int[] testCase=select().getData();
			 coveringArray.add(testCase);
			 CoveringManage cm = new CoveringManage(dataCenter);
			 unCovered=cm.setCover(unCovered, coveredMark, testCase);//更新覆盖率 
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
	 * Candidates are scored as in ART. A batch with no new coverage sets result to its first
	 * candidate and the loop keeps going; after more than 1000 rounds the loop breaks, so the
	 * returned row may then add no coverage.
	 */
	public TestCase select(){
		TestCase result = null;
		int adap=0;
		int stop =0;
		while(adap<=0){
			List<TestCase> cads=null;
			boolean rou = roulette(1,2);
			// genCandidate2 draws an index with nextInt(coveringArray.size()), which throws for
			// zero, so the first round always uses random candidates.
			if(rou&&coveringArray.size()!=0) {
				cads=genCandidate2();
			}else {
				cads=genCandidate();
			}
			for(TestCase cad:cads){
				int unc = getUncovered(cad.getData());
				if(unc>adap){
					adap = unc;
					result  = cad;
				}
			}
			if(adap==0) {
				result = cads.get(0);
			}
			if(++stop>1000) {
				break;
			}
		}
		return result;
	}
	
//	通过概率选择 候选生成的方式为随机生成和基于MR生成的用例
	public boolean roulette(int i,int j) {
		Random r = new Random();
		int k = r.nextInt(j);
		if(k<i) {
			return true;
		}
		return false;
	}
	
	public List<TestCase> genCandidate(){
		List<TestCase> result = new ArrayList<TestCase>();
		for(int i=0;i<CANNUM;i++){
			result.add(getOneRandom());
		}
		return result;
	}
	
//	随机使用一个源用例生成多个衍生用例
	public List<TestCase> genCandidate2(){
		Random r = new Random();
		int randomIndex = r.nextInt(coveringArray.size());
		int[] source = coveringArray.get(randomIndex);
		List<TestCase> result = new ArrayList<TestCase>();
		List<int[]> follows =new ArrayList<int[]>();
		for(int i=0;i<metaRelation.MR.size();i++) {
			List<int[]> tempfollows =metaRelation.genCandidateOnes(source,metaRelation.MR.get(i),solve_result);
			 solve_result[0]++;
			 if(tempfollows!=null) {
						follows.addAll(tempfollows);
			 }				
		}
		if(follows!=null&&follows.size()>0) {
			for(int[] f:follows){
				TestCase t= new TestCaseImplement(f);
				result.add(t);
			}
		}else {
			result = genCandidate();
		}
		return result;
	}
	
	
	/**
	 * Position i draws a value in [0, param[i]) and redraws until cons.isValidPart accepts the
	 * prefix 0..i with the values chosen so far; at i=2 it checks indexes {0,1,2}. A value is
	 * never revised once a later position has started.
	 */
	public TestCase getOneRandom(){
		Random r = new Random();
		int []test  = new int [dataCenter.n];
		for (int i=0;i<test.length;i++) {
			int []tempIndexes =new int[i+1]; 
			int []tempValues = new int[i+1];
			for(int j=0;j<i;j++) {
				tempIndexes[j] = j;
				tempValues[j] = test[j];
			}
			tempIndexes[i] = i;
			do {
				tempValues[i] = r.nextInt(dataCenter.param[i]);		
			}while(!cons.isValidPart(tempIndexes, tempValues));
			test[i] = tempValues[i];	
		}
		TestCase testCase = new TestCaseImplement(test);
		return testCase;
	}
	
	
}
