/*
 * Response model whose inherited BaseResponse payload is an inner Result. That Result holds income
 * and power-generation figures for day, month and cumulative periods, all kept as strings.
 */
package com.beltador.niuess.microgrids.bean;

import com.beltador.niuess.base.BaseResponse;

/**
 * 微网数据统计返回Vo
 */
public class MicrogridStatisticsVo extends BaseResponse<MicrogridStatisticsVo.Result> {


    /**
     * Non-static inner class, so constructing a Result with new needs an enclosing
     * MicrogridStatisticsVo instance.
     */
    public class Result{

    /**
     * Amounts are strings, not numbers; callers must parse them before doing arithmetic, and an
     * unset field stays null.
     */
    private String accumulatedIncome;

    /**
     * The cumulative counterpart of the daily and monthly generation figures, as accumulatedIncome
     * is for income.
     */
    private String cumulativePowerGeneration;

    private String dailyIncome;

    private String dailyPowerGeneration;

    private String monthlyIncome;

    private String monthlyPowerGeneration;

    /**
     * These getters and setters do no validation or conversion; they read and write the raw
     * strings.
     */
    public String getAccumulatedIncome() {
        return accumulatedIncome;
    }

    public void setAccumulatedIncome(String accumulatedIncome) {
        this.accumulatedIncome = accumulatedIncome;
    }

    public String getCumulativePowerGeneration() {
        return cumulativePowerGeneration;
    }

    public void setCumulativePowerGeneration(String cumulativePowerGeneration) {
        this.cumulativePowerGeneration = cumulativePowerGeneration;
    }

    public String getDailyIncome() {
        return dailyIncome;
    }

    public void setDailyIncome(String dailyIncome) {
        this.dailyIncome = dailyIncome;
    }

    public String getDailyPowerGeneration() {
        return dailyPowerGeneration;
    }

    public void setDailyPowerGeneration(String dailyPowerGeneration) {
        this.dailyPowerGeneration = dailyPowerGeneration;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public String getMonthlyPowerGeneration() {
        return monthlyPowerGeneration;
    }

    public void setMonthlyPowerGeneration(String monthlyPowerGeneration) {
        this.monthlyPowerGeneration = monthlyPowerGeneration;
    }

        /**
         * Lists all six fields with single-quoted values; an unset dailyIncome prints as
         * dailyIncome='null', because string concatenation turns null into that text.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "accumulatedIncome='" + accumulatedIncome + '\'' +
                    ", cumulativePowerGeneration='" + cumulativePowerGeneration + '\'' +
                    ", dailyIncome='" + dailyIncome + '\'' +
                    ", dailyPowerGeneration='" + dailyPowerGeneration + '\'' +
                    ", monthlyIncome='" + monthlyIncome + '\'' +
                    ", monthlyPowerGeneration='" + monthlyPowerGeneration + '\'' +
                    '}';
        }
    }

}
