/*
 * Carries cargo weight and volume, where zero means not entered, and builds their display text.
 * Weight can be changed later through setWeight; volume is fixed at construction, and the
 * no-argument constructor leaves both at zero.
 */
package com.milavo.nsyb.eventbus.event;

/**
 * 装车货物的重量（吨）和体积（立方米）
 */
public class WeightAndVolumnEvent
{
    /** 重量（吨），0 表示未填 */
    private double weight;
    /** 体积（立方米），0 表示未填 */
    private double volumn;

    public WeightAndVolumnEvent()
    {
    }

    public WeightAndVolumnEvent(double weight, double volumn)
    {
        this.weight = weight;
        this.volumn = volumn;
    }

    public double getWeight()
    {
        return weight;
    }

    public void setWeight(double weight)
    {
        this.weight = weight;
    }

    public double getVolumn()
    {
        return volumn;
    }

    /**
     * 显示用的描述，如 "2.5吨 3.0立方米"；未填的一项不显示，都未填时为空串
     */
    public String getDesc()
    {
        StringBuilder desc = new StringBuilder();
        // Both values print through Double.toString, so weight 3 gives "3.0吨". Weight 0 with
        // volume 1.5 gives "1.5立方米" with no leading space.
        if (weight != 0) {
            desc.append(weight).append("吨");
        }
        if (volumn != 0) {
            if (desc.length() > 0) {
                desc.append(" ");
            }
            desc.append(volumn).append("立方米");
        }
        return desc.toString();
    }
}
