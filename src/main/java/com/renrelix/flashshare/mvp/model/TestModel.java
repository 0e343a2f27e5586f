/*
 * Wraps a numeric err value, a text message and a list of DataBean records. Each record nests
 * staff, handler, customer and type objects and a list of surcharges, and each surcharge nests an
 * InfoBean. Every nested class is an inner class rather than a static one, so building one by hand
 * needs its enclosing object first, as in model.new DataBean() and then data.new StaffBean().
 * Accessors only read or write their field and compute nothing. Number fields start at 0.0, and
 * String, List and object fields start at null.
 */
package com.renrelix.flashshare.mvp.model;

import java.util.List;

public class TestModel {

    /**
     * Held as a double, so a whole value such as 1 is kept exactly as 1.0 and equality tests
     * against whole numbers hold, but turning it into text gives "1.0" rather than "1".
     */
    private double err;
    private String msg;
    /**
     * getData hands back the same list object that setData stored, so changes made through either
     * reference show in both. A list never set reads as null, so iterate only after a null check.
     */
    private List<DataBean> data;

    public double getErr() {
        return err;
    }

    public void setErr(double err) {
        this.err = err;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being an inner class, each DataBean keeps a hidden reference to the TestModel that created
     * it and cannot be built without one.
     */
    public class DataBean {

        /**
         * The ids and codes here are doubles. Whole numbers up to 2^53 are kept exactly, so an id
         * of 42 reads back as 42.0 and prints with the trailing ".0".
         */
        private double status;
        private double handler_id;
        private double staff_id;
        private double customer_id;
        private double order_type_id;
        private double priority;
        private double remarks;
        private double goods_id;
        private double dist;
        /**
         * The three times are kept as text exactly as set. Nothing here parses or orders them, so
         * comparing two times means parsing them first.
         */
        private String appointment_time;
        private String complete_time;
        private String receive_time;
        private double id;
        private String created_at;
        /**
         * These four object fields keep their capitalised names. getStaff, getHandler, getCustomer
         * and getType read them, and each holds null until its setter runs.
         */
        private StaffBean Staff;
        private HandlerBean Handler;
        private CustomerBean Customer;
        private TypeBean Type;
        /**
         * The amount is binary floating point, so sums can pick up rounding: adding 0.1 and 0.2
         * gives 0.30000000000000004.
         */
        private double amount;
        /**
         * The list of surcharges is stored and returned by reference, like data in the outer
         * class, and reads as null until set.
         */
        private List<SurchargeBean> Surcharge;

        public double getStatus() {
            return status;
        }

        public void setStatus(double status) {
            this.status = status;
        }

        public double getHandler_id() {
            return handler_id;
        }

        public void setHandler_id(double handler_id) {
            this.handler_id = handler_id;
        }

        public double getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(double staff_id) {
            this.staff_id = staff_id;
        }

        public double getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(double customer_id) {
            this.customer_id = customer_id;
        }

        public double getOrder_type_id() {
            return order_type_id;
        }

        public void setOrder_type_id(double order_type_id) {
            this.order_type_id = order_type_id;
        }

        public double getPriority() {
            return priority;
        }

        public void setPriority(double priority) {
            this.priority = priority;
        }

        public double getRemarks() {
            return remarks;
        }

        public void setRemarks(double remarks) {
            this.remarks = remarks;
        }

        public double getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(double goods_id) {
            this.goods_id = goods_id;
        }

        public double getDist() {
            return dist;
        }

        public void setDist(double dist) {
            this.dist = dist;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public void setAppointment_time(String appointment_time) {
            this.appointment_time = appointment_time;
        }

        public String getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(String complete_time) {
            this.complete_time = complete_time;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        public double getId() {
            return id;
        }

        public void setId(double id) {
            this.id = id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public StaffBean getStaff() {
            return Staff;
        }

        public void setStaff(StaffBean Staff) {
            this.Staff = Staff;
        }

        public HandlerBean getHandler() {
            return Handler;
        }

        public void setHandler(HandlerBean Handler) {
            this.Handler = Handler;
        }

        public CustomerBean getCustomer() {
            return Customer;
        }

        public void setCustomer(CustomerBean Customer) {
            this.Customer = Customer;
        }

        public TypeBean getType() {
            return Type;
        }

        public void setType(TypeBean Type) {
            this.Type = Type;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public List<SurchargeBean> getSurcharge() {
            return Surcharge;
        }

        public void setSurcharge(List<SurchargeBean> Surcharge) {
            this.Surcharge = Surcharge;
        }

        /**
         * Needs an existing DataBean to construct, as in data.new StaffBean(). The id is a double
         * while tel, username and name are text.
         */
        public class StaffBean {

            private String username;
            private double id;
            private String tel;
            private String name;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public double getId() {
                return id;
            }

            public void setId(double id) {
                this.id = id;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public class HandlerBean {
        }

        public class CustomerBean {
        }

        /**
         * Carries only a name. Like the other nested classes it needs a DataBean instance to be
         * constructed.
         */
        public class TypeBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Holds three income parts as doubles alongside a text total. Nothing here adds factory,
         * owner and handler income together or checks them against total, so the two views agree
         * only if whoever sets them keeps them in step.
         */
        public class SurchargeBean {

            private InfoBean Info;
            private double factory_income;
            private double owner_income;
            private double surcharge_type_id;
            /**
             * The total stays as text, so a value such as "15.00" keeps its trailing zeros, but it
             * must be parsed before any arithmetic.
             */
            private String total;
            private double id;
            private double handler_income;
            private double order_id;

            public InfoBean getInfo() {
                return Info;
            }

            public void setInfo(InfoBean Info) {
                this.Info = Info;
            }

            public double getFactory_income() {
                return factory_income;
            }

            public void setFactory_income(double factory_income) {
                this.factory_income = factory_income;
            }

            public double getOwner_income() {
                return owner_income;
            }

            public void setOwner_income(double owner_income) {
                this.owner_income = owner_income;
            }

            public double getSurcharge_type_id() {
                return surcharge_type_id;
            }

            public void setSurcharge_type_id(double surcharge_type_id) {
                this.surcharge_type_id = surcharge_type_id;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public double getId() {
                return id;
            }

            public void setId(double id) {
                this.id = id;
            }

            public double getHandler_income() {
                return handler_income;
            }

            public void setHandler_income(double handler_income) {
                this.handler_income = handler_income;
            }

            public double getOrder_id() {
                return order_id;
            }

            public void setOrder_id(double order_id) {
                this.order_id = order_id;
            }

            /**
             * Sits three levels deep, so creating one by hand takes the full chain: model.new
             * DataBean(), then data.new SurchargeBean(), then surcharge.new InfoBean(). The three
             * default prices are text while status and id are doubles.
             */
            public class InfoBean {

                private String owner_default_price;
                private double status;
                private double id;
                private String handler_default_price;
                private String name;
                private String factory_default_price;

                public String getOwner_default_price() {
                    return owner_default_price;
                }

                public void setOwner_default_price(String owner_default_price) {
                    this.owner_default_price = owner_default_price;
                }

                public double getStatus() {
                    return status;
                }

                public void setStatus(double status) {
                    this.status = status;
                }

                public double getId() {
                    return id;
                }

                public void setId(double id) {
                    this.id = id;
                }

                public String getHandler_default_price() {
                    return handler_default_price;
                }

                public void setHandler_default_price(String handler_default_price) {
                    this.handler_default_price = handler_default_price;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getFactory_default_price() {
                    return factory_default_price;
                }

                public void setFactory_default_price(String factory_default_price) {
                    this.factory_default_price = factory_default_price;
                }
            }
        }
    }
}
