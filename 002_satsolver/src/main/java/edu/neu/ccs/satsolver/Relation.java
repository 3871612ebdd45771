/*
 * Treats an int from 0 to 255 as a truth table over three variables, with bit i holding the value
 * where variable v equals bit v of i; the helpers restrict, test dependence, rank and count true
 * rows through masks from getMagicNumber.
 */
package edu.neu.ccs.satsolver;

public class Relation {
    /**
     * Finds the value of the relation restricted to the constraint.
     *
     * @return new relation number
     */
    public static int reduce(int r, int var, int constraint) 
    {
        // The mask keeps the rows where var equals constraint, then the shift by 1<<var copies
        // them into the other half; reduce(254,2,0) gives 0x0E, then 0xEE, which is 238.
        int ret = r & getMagicNumber(var, constraint);
        if (constraint==0) {
            ret = ret | (ret << (1 << var)); // double
        } else {
            ret = ret | (ret >> (1 << var)); // double
        }
        return ret;
    }

    static boolean isVariableNotInRelation(int r, int var) {
        // Equal restrictions to 0 and 1 mean that r ignores var.
        return reduce(r,var,0) == reduce(r, var, 1);
    }

    public static int rank(int r) {
        // Drops one for each ignored variable, so the rank runs from 0 to 3.
        int rank=3;
        for (int i=0; i<3; i++) {
            if (isVariableNotInRelation(r, i)) rank--;
        }
        return rank;
    }

    public static int q(int r, int sub) {
        // Each mask selects the rows whose index has exactly sub set bits, so q counts the true
        // rows with sub variables at 1; any other sub value returns 0.
        int magicNumber=0;
        switch(sub) {
            case 0: magicNumber=0x01; break;  //  0x01 = 0b00000001
            case 1: magicNumber=0x16; break;  //  0x16 = 0b00010110
            case 2: magicNumber=0x68; break;  //  0x68 = 0b01101000
            case 3: magicNumber=0x80; break;  //  0x80 = 0b10000000
            default: System.out.println("Sub can be 0,1,2,or 3");
        }
        return ones(r & magicNumber);
    }

    /**
     * Counts set bits in the low eight only.
     */
    public static int ones(int ret) {  // number of ones in binary representation
        int one=0x01;
        int no_ones = 0;
        for (int i=0; i<8; i++) {
            if  ( (ret & (one<<i))!=0)     no_ones++;
        }
        return no_ones;
    }

    /**
     * @param variable number (0,1,2) and value (0,1)
     * @return magic number for appropriate use
     */
    public static int getMagicNumber(int variable, int value)
    {
        // Gives the rows where variable has value; other inputs print a message and return -1.
        if(value==0)
        {
            if (variable==0)      return 0x55;
            else if (variable==1 ) return 0x33;
            else if (variable==2 ) return 0x0F;
            else    System.out.println("Only 3 variable Numbers are allowed 0,1,2");
        }
        else if(value==1)
        {
            if (variable==0 )     return 0xAA;
            else if (variable==1 ) return 0xCC;
            else if (variable==2 ) return 0xF0;
            else     System.out.println("Only 3 variable Numbers are allowed 0,1,2");
        }
        else
        {
            System.out.println("Only 0 or 1 are allowed as values");
        }
        return -1;
    }

    /**
     * @param (0,1,value) sequence of size 3
     * @return the corresponding relation number
     */
    public static int converttor(int[] value)
    {
        // Element i fixes variable 2-i and the masks are OR-ed, so only the row opposite to value
        // stays false: {1,0,1} gives 0xF0|0x33|0xAA = 0xFB.
        int finalvalue=0;
        for(int i
            =0;i<value.length;i++)
        {	int tmpvalue=0;
            if(value[i]==1)
                tmpvalue=getMagicNumber(2-i,1);
            else 	tmpvalue=getMagicNumber(2-i,0);

            finalvalue=finalvalue
                | tmpvalue;
        }
        return finalvalue;
    }

    /** takes a single integer argument for the relation number */
    public static void main(String[] args) {
        // Needs one integer argument; the last line always prints 238.
        int r = Integer.parseInt(args[0]);
        System.out.println("r: " + r);
        if ( r>=0 && r<=255) {
            System.out.println("rank: " + Relation.rank(r) + " (3)");
            for (int i=0; i<=3; i++) {
                System.out.println("q" + i + ":   " + Relation.q(r,i));
            }
        } else {
            System.out.println("Invalid r!");
        }
        
        System.out.println("254: " + Relation.reduce(254,2,0));  
    }
}
