/*
 * Builds the Springfox Swagger 2 documentation for the REST API as a Spring bean. createRestApi
 * assembles a Docket that documents only handlers that carry @ApiOperation inside the
 * com.ellaren.server package. It attaches the descriptive metadata from apiInfo and adds an
 * optional token header parameter to every documented operation.
 */
package com.ellaren.server;

import com.fasterxml.classmate.TypeResolver;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Parameter;
import springfox.documentation.service.ResponseMessage;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
public class Swagger2 {

	@Autowired
	private TypeResolver typeResolver;
	
    @Bean
    public Docket createRestApi() {
    	// The token parameter is declared once and added globally, so every operation shows a
    	// header field for it without per-method annotations. parameterType is set twice, and the
    	// later "header" call is the value the builder keeps.
    	ParameterBuilder paramBuilder = new ParameterBuilder();
        List<Parameter> params = new ArrayList<>();
        Parameter paramToken = paramBuilder.name("token").description("访问token")
        .parameterType("String").required(false)
        .parameterType("header").modelRef(new ModelRef("string")).build();
        params.add(paramToken);
        
        // Successive apis calls are combined, so a handler method must both carry @ApiOperation
        // and sit under the base package to appear.
        return new Docket(DocumentationType.SWAGGER_2)
                .apiInfo(apiInfo())
                .select()
                .apis(RequestHandlerSelectors.withMethodAnnotation(ApiOperation.class))
                .apis(RequestHandlerSelectors.basePackage("com.ellaren.server"))
                .build().groupName("rest API")
                .globalOperationParameters(params);
    }
    
    private ApiInfo apiInfo() {
        return new ApiInfoBuilder()
        .title("小伶英语api文档")
        .contact("Site Admin<admin@app.example>")
        .description("小伶英语活动版api文档，http://www.app.example")
        .termsOfServiceUrl("http://www.app.example")
        .version("0.1")
        .build();
    }
    
    @SuppressWarnings("unused")
    private List<ResponseMessage> newArrayList(ResponseMessage...msg) {
    	List<ResponseMessage> list = new ArrayList<ResponseMessage>();
    	for(ResponseMessage responseMessage:msg)
    		list.add(responseMessage);
    	return list;
    }
}
