/*
 * Keeps one static pool of strings and hands them out at random without replacement. initValues
 * fills or refills the pool and skips null elements. getRandomValue removes and returns a random
 * entry, and cleanMemory empties the pool.
 */
package com.utils;

import java.util.Random;
import java.util.Vector;

/**
 * Description of random value
 */
public class RandomValue {
    public static Vector<String> m_vsValues = null;
    public static void cleanMemory()
    {
        if(null!=m_vsValues)
            m_vsValues.clear();
    }
    public static String getRandomValue()
    {
        if(null!=m_vsValues&&m_vsValues.size()>0)
        {
            Random value = new Random();
            // nextInt(size) gives an index from 0 to size-1, and the value is removed once drawn;
            // e.g. a pool of three yields three values and then null.
            int rnd = value.nextInt(m_vsValues.size());
            String r_sValue = m_vsValues.get(rnd);
            m_vsValues.remove(rnd);
            return r_sValue;
        }
        return null;
    }
    public static boolean initValues(String[] values)
    {
        // A null or empty array returns false and leaves the current pool untouched.
        if(null!=values&&values.length>0)
        {
            if(null==m_vsValues)
                m_vsValues = new Vector<String>();
            else
                m_vsValues.clear();
            for(int i=0,len=values.length;i<len;i++)
            {
                if(null!=values[i])
                    m_vsValues.add(values[i]);
            }
            return true;
        }
        return false;
    }
}
