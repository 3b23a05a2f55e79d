package com.zalvatix.afitmexapp.services.web;

import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.services.web.request.AssociateCodeRequest;
import com.zalvatix.afitmexapp.services.web.request.CodeRequest;
import com.zalvatix.afitmexapp.services.web.request.Login;
import com.zalvatix.afitmexapp.services.web.request.PivotsRequest;
import com.zalvatix.afitmexapp.services.web.request.PrecountingCloseRequest;
import com.zalvatix.afitmexapp.services.web.request.PrecountingRequest;
import com.zalvatix.afitmexapp.services.web.request.ProductRequest;
import com.zalvatix.afitmexapp.services.web.request.ProductsRequest;
import com.zalvatix.afitmexapp.services.web.response.AccessToken;
import com.zalvatix.afitmexapp.services.web.response.InventaryResponse;
import com.zalvatix.afitmexapp.services.web.response.PivotResponse;
import com.zalvatix.afitmexapp.services.web.response.PrecountingResponse;
import com.zalvatix.afitmexapp.services.web.response.ProductResponse;
import com.zalvatix.afitmexapp.services.web.response.ProductsPaginateResponse;
import com.zalvatix.afitmexapp.services.web.response.SaveFileResponse;
import com.zalvatix.afitmexapp.services.web.response.UserDataResponse;
import com.zalvatix.afitmexapp.services.web.response.v2.CodesResponse;
import com.zalvatix.afitmexapp.services.web.response.v2.PrecountingDetailResponse;
import com.zalvatix.afitmexapp.services.web.response.v2.PrecountingResponse2;
import com.zalvatix.afitmexapp.services.web.response.v2.StocktakingResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ServicesApiInterface {

    @Headers("Accept: application/json")
    @GET("/api/get-role")
    Call<UserDataResponse> getRolUser();

    @Deprecated
    @Headers("Accept: application/json")
    @GET("/api/stocktakings")
    Call<InventaryResponse> getInvetories();

    @Headers("Accept: application/json")
    @GET
    Call<StocktakingResponse> getOpenStocktakingURL(@Url String url);

    @Headers("Accept: application/json")
    @GET
    Call<StocktakingResponse> getStocktakingURL(@Url String url);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null page or idStocktaking
     * is simply not sent.
     */
    @Deprecated
    @Headers("Accept: application/json")
    @GET("/api/products")
    Call<ProductsPaginateResponse> getProductsOfInventory(@Query("idStocktaking") Integer idStocktaking,
                                                          @Query("page") Integer page);

    @Headers("Accept: application/json")
    @GET
    Call<ProductsPaginateResponse> getProductsOfInventoryUrl(@Url String url);

    @Headers("Accept: application/json")
    @POST("/api/product")
    Call<ProductResponse> addProduct(@Body ProductRequest productRequest);

    @Headers("Accept: application/json")
    @POST("/api/products")
    Call<ProductResponse> addProducts(@Body ProductsRequest productsRequest);

    @Headers("Accept: application/json")
    @POST("/api/product-code")
    Call<ProductResponse> associateCodeToProduct(@Body AssociateCodeRequest associateCodeRequest);

    @Headers("Accept: application/json")
    @GET("/api/precountings")
    Call<PrecountingResponse> getPrecountings();

    @Headers("Accept: application/json")
    @GET
    Call<PrecountingResponse2> getPrecountings2(@Url String url);

    @Headers("Accept: application/json")
    @GET
    Call<PrecountingDetailResponse> getDetailPrecountings2(@Url String url);

    /**
     * The three values travel as query parameters on a PUT with no body, and a null quantity is
     * omitted from the URL.
     */
    @Headers("Accept: application/json")
    @PUT("/api/precounting-product")
    Call<PivotResponse> updatePivot(@Query("precounting_uuid") String preountingUUID, @Query("pivot_uuid") String pivotUUID, @Query("quantity") Float quantity);

    /**
     * The batch form sends all pivot changes in one PivotsRequest body rather than one call per
     * pivot.
     */
    @Headers("Accept: application/json")
    @PUT("/api/precountings-products")
    Call<PivotResponse> updatePivots(@Body PivotsRequest pivotsRequest);

    @Headers("Accept: application/json")
    @DELETE("/api/precounting-product")
    Call<PivotResponse> DeletePivot(@Query("precounting_uuid") String preountingUUID, @Query("pivot_uuid") String pivotUUID);


    @Headers("Accept: application/json")
    @HTTP(method = "DELETE", path = "/api/precountings-products", hasBody = true)
    Call<PivotResponse> deletePivots(@Body PivotsRequest pivotsRequest);

    /**
     * Takes a numeric precounting id, unlike getDetailPrecountings2, which takes a URL.
     */
    @Headers("Accept: application/json")
    @GET("/api/precounting")
    Call<PivotResponse> getDetailPrecountings(@Query("precounting_id") Integer idPrecounting);

    /**
     * The PivotDB model itself is serialized as the JSON body, so every field Gson can see in it
     * is sent.
     */
    @Headers("Accept: application/json")
    @POST("/api/precounting-product")
    Call<PivotResponse> addPivot(@Body PivotDB pivot);

    @Headers("Accept: application/json")
    @POST("/api/precountings-products")
    Call<PivotResponse> addPivots(@Body PivotsRequest pivotsRequest);

    //Cerrado de precountings
    @Headers("Accept: application/json")
    @POST("/api/finish-precounting")
    Call<PrecountingResponse> finishPrecounting(@Body PrecountingCloseRequest precountingCloseRequest);

    /**
     * Batch counterpart of finishPrecounting, posting a PrecountingRequest to the
     * finish-precountingsII path.
     */
    @Headers("Accept: application/json")
    @POST("/api/finish-precountingsII")
    Call<PrecountingResponse> finishPrecountings(@Body PrecountingRequest precountingRequest);

    //Creacion de un precounting
    @Headers("Accept: application/json")
    @POST("/api/precounting")
    Call<PrecountingResponse> addPrecounting(@Body PrecountingDB precounting);

    //Creacion de muchos precountings
    @Headers("Accept: application/json")
    @POST("/api/precountings")
    Call<PrecountingResponse> addPrecountings(@Body PrecountingRequest precountingRequest);

    //Asociar codigos
    @Headers("Accept: application/json")
    @POST("/api/products-codes")
    Call<CodesResponse> associateCodeToProducts(@Body CodeRequest codeRequest);

    /**
     * Form-encoded, so the refresh token is sent as the field refresh_token in the body rather
     * than as JSON.
     */
    @Headers("Accept: application/json")
    @FormUrlEncoded
    @POST("/api/refresh")
    Call<AccessToken> refreshToken(@Field("refresh_token") String refreshTokenString);

    /**
     * Sends no body or parameters, so the server sees only the path and the headers, including any
     * added by ApiClient's interceptors.
     */
    @Headers("Accept: application/json")
    @GET("/api/verify")
    Call<AccessToken> verifyToken();

    /**
     * Login is serialized to JSON as the body, unlike refreshToken, which is form-encoded.
     */
    @Headers("Accept: application/json")
    @POST("/api/login")
    Call<AccessToken> login(@Body Login login);

    @Headers("Accept: application/json")
    @Multipart
    @POST("/api/sync/save-mobile-db")
    Call<SaveFileResponse> saveFileDb(
            @Part MultipartBody.Part backup);

}
