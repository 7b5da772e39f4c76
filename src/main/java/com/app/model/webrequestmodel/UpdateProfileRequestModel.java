/*
 * Profile update request fields covering phone, new and old password, email, name, dob, images,
 * address, paytm_phone and social-login flags. dob, country and state are longs, while city and
 * pincode are strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdateProfileRequestModel extends AppBaseRequestModel {
    public String phone;
    public String password;
    public String old_password;
    public String email;
    public String pincode;
    public String firstname;
    public String lastname;
    public long dob;
    public String image;
    public String fb_image;
    public String g_image;
    public long country;
    public long state;
    public String city;
    public String addressline1;
    public String addressline2;
    public String country_mobile_code;
    public String paytm_phone;
    public String customer_gallery;
    public String is_social;
    public String social_type;
}
