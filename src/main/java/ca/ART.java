/*
 * Builds a covering array by adaptive random selection. process calls select repeatedly; select
 * draws batches of CANNUM random rows from genCandidate and keeps the row with the most
 * degree-sized combinations still marked zero in coveredMark, as counted by getUncovered. Each
 * chosen row is appended to coveringArray and handed to CoveringManage.setCover, whose return
 * value becomes the new unCovered count, and the loop ends when that count reaches zero. main
 * builds a DataCenter for a fixed 12-parameter configuration, with degree taken from args[1]. It
 * runs the search, prints the elapsed milliseconds and writes one row per line to
 * args[0]+degree+"/"+args[2]+".txt".
 */
package ca;

import com.fc.testObject.TestCase;
import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import interaction.CoveringManage;
import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ART{
	 public  List<int []> coveringArray = new ArrayList<int[]>();
	 
	 /**
	  * Number of random candidates scored in each round of select.
	  */
	 public static final int CANNUM=100;
	 /**
	  * One slot per target combination, sized by coveringArrayNum; getUncovered treats a zero slot
	  * as not yet covered.
	  */
	 public int [] coveredMark;
	 /**
	  * Starts at the slot count and is replaced by the value setCover returns after each chosen
	  * row.
	  */
	 public Integer unCovered;
	 public DataCenter dataCenter;
	 public DealTupleOfIndex DOI;

	
	public ART(DataCenter dataCenter){
		coveredMark  = new int[dataCenter.coveringArrayNum];
		unCovered = coveredMark.length;
		this.dataCenter = dataCenter;
		DOI = new DealTupleOfIndex(dataCenter);

	}	
	public void init(){
		
	}
	
	
	public static void main(String[] args) {
		long start=System.currentTimeMillis();
		int degree = Integer.valueOf(args[1]);
		final String path=args[0]+String.valueOf(degree)+"/";
		int param[] = { 3,2,2,2,2,2,4,10,10,3,2,2 };
		DataCenter dataCenter = new DataCenter(param,degree);
		int i =Integer.valueOf(args[2]);
			ART art=new ART(dataCenter);
			art.process();
			long time= System.currentTimeMillis() - start;
			System.out.print(time);		
			FileWriter fileWriter = null;
			final String filename = path+String.valueOf(i)+".txt" ;
			try {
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

	}
	
	/**
	 * Wraps the row in a Tuple over positions 0..length-1, enumerates its child tuples of size
	 * dataCenter.degree, maps each to its slot through DOI and counts the zero slots; with 12
	 * positions and degree 2 that means checking 66 children.
	 */
	public int getUncovered(int[] testCase){		
	    int tempCover = 0;
	    TestCase testCaseForTuple = new TestCaseImplement(dataCenter.n);
	    for(int i=0;i<testCase.length;i++){
	       testCaseForTuple.set(i,testCase[i]);
	    }
	    Tuple tuple = new Tuple(testCase.length,testCaseForTuple);
	    int []indexset = new int[testCase.length];
	    for(int i=0;i<indexset.length;i++){
	    	indexset[i]=i;
	    }
	    tuple.setParamIndex(indexset);
	    List<Tuple> child = tuple.getChildTuplesByDegree(dataCenter.degree);
	    for(Tuple ch:child){
	    	  int ind = DOI.getIndexOfTuple(ch);
	    	  if(coveredMark[ind]==0) {
	    		  tempCover++;
	    	  }
	    }
	    return tempCover;		 
	}
	
	public void process(){
		 while(unCovered>0){
			 int[] testCase=select().getData();
			 coveringArray.add(testCase);
			 CoveringManage cm = new CoveringManage(dataCenter);
			 unCovered=cm.setCover(unCovered, coveredMark, testCase);
		 }			 		
	}
	
	public void print(int []array){
		for(int i:array){
			System.out.print(i+" ");
		}
		System.out.println();
	}
	
	public void print(List<int []> array,int inputi){		
		for(int []i:array){
			print(i);
		}		
	}	
	
	public TestCase select(){
		TestCase result = null;
		int adap=0;
		// Whole batches are redrawn until some candidate adds at least one new combination, so
		// every returned row raises coverage; the strict comparison keeps the first best candidate
		// on ties.
		while(adap<=0){
			List<TestCase> cads=genCandidate();
			for(TestCase cad:cads){
				int unc = getUncovered(cad.getData());
				if(unc>adap){
					adap = unc;
					result  = cad;
				}
			}			
		}
		return result;
	}
	
	
	public List<TestCase> genCandidate(){
		List<TestCase> result = new ArrayList<TestCase>();
		for(int i=0;i<CANNUM;i++){
			result.add(getOneRandom());
		}
		return result;
	}	
	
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
