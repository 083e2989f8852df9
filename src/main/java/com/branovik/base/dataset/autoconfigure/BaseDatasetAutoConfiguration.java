/*
 * Registers the dataset module's Spring beans: tree, category and label services, two service
 * factories, a family of dataset and datasource service implementations, and overridable
 * permission, parameter and extension defaults. Each dataset or datasource implementation is
 * published under a short bean name, so callers can select a variant by that key, while one base
 * implementation per interface is marked primary for plain type-based injection. The permission,
 * params and extend services are created only when the application has not already supplied its
 * own bean of that type.
 */
package com.branovik.base.dataset.autoconfigure;

import com.branovik.base.dataset.extend.dataset.DefaultDatasetExtendServiceImpl;
import com.branovik.base.dataset.extend.dataset.IDatasetExtendService;
import com.branovik.base.dataset.extend.datasource.DefaultDatasourceExtendServiceImpl;
import com.branovik.base.dataset.extend.datasource.IDatasourceExtendService;
import com.branovik.base.dataset.params.DefaultParamsServiceImpl;
import com.branovik.base.dataset.params.IParamsService;
import com.branovik.base.dataset.permission.DefaultApiPermissionServiceImpl;
import com.branovik.base.dataset.permission.DefaultDatasetPermissionServiceImpl;
import com.branovik.base.dataset.permission.IApiPermissionService;
import com.branovik.base.dataset.permission.IDatasetPermissionService;
import com.branovik.base.dataset.service.IBaseDataSetService;
import com.branovik.base.dataset.service.IBaseDatasourceService;
import com.branovik.base.dataset.service.ICategoryService;
import com.branovik.base.dataset.service.IDatasetLabelService;
import com.branovik.base.dataset.service.ILabelService;
import com.branovik.base.dataset.service.ITreeService;
import com.branovik.base.dataset.service.factory.DataSetServiceFactory;
import com.branovik.base.dataset.service.factory.DatasourceServiceFactory;
import com.branovik.base.dataset.service.impl.CommonTreeServiceImpl;
import com.branovik.base.dataset.service.impl.category.CategoryServiceImpl;
import com.branovik.base.dataset.service.impl.dataset.BaseDatasetServiceImpl;
import com.branovik.base.dataset.service.impl.dataset.CustomDataSetServiceImpl;
import com.branovik.base.dataset.service.impl.dataset.GroovyDataSetServiceImpl;
import com.branovik.base.dataset.service.impl.dataset.HttpDataSetServiceImpl;
import com.branovik.base.dataset.service.impl.dataset.JsDataSetServiceImpl;
import com.branovik.base.dataset.service.impl.dataset.JsonDataSetServiceImpl;
import com.branovik.base.dataset.service.impl.dataset.OriginalDataSetServiceImpl;
import com.branovik.base.dataset.service.impl.dataset.StoredProcedureDataSetServiceImpl;
import com.branovik.base.dataset.service.impl.datasource.BaseDatasourceServiceImpl;
import com.branovik.base.dataset.service.impl.datasource.ClickhouseDatasourceServiceImpl;
import com.branovik.base.dataset.service.impl.datasource.ExcelDatasourceServiceImpl;
import com.branovik.base.dataset.service.impl.datasource.MysqlDatasourceServiceImpl;
import com.branovik.base.dataset.service.impl.datasource.OracleDatasourceServiceImpl;
import com.branovik.base.dataset.service.impl.datasource.PgDatasourceServiceImpl;
import com.branovik.base.dataset.service.impl.datasource.SqlServerDatasourceServiceImpl;
import com.branovik.base.dataset.service.impl.label.DatasetLabelServiceImpl;
import com.branovik.base.dataset.service.impl.label.LabelServiceImpl;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Primary;

/**
 * Component scanning picks up annotated classes under the dataset packages, and the mapper scan
 * turns the interfaces in the dao package into MyBatis mapper beans for the services below to
 * inject.
 */
@AutoConfiguration
@ComponentScan(basePackages = {"com.branovik.base.dataset.*"})
@MapperScan("com.branovik.base.dataset.dao")
public class BaseDatasetAutoConfiguration {

    // Bean names default to the method names here, so this one is registered as "iTreeService";
    // adding another ITreeService bean without a qualifier or primary marker would make type-based
    // injection ambiguous.
    @Bean
    public ITreeService iTreeService(){
        return new CommonTreeServiceImpl();
    };

    // Both factories are built with no arguments, so any collaborators they use must reach them
    // through container injection after construction, not through this method.
    @Bean
    public DataSetServiceFactory dataSetServiceFactory(){
        return new DataSetServiceFactory();
    }

    @Bean
    public DatasourceServiceFactory datasourceServiceFactory(){
        return new DatasourceServiceFactory();
    }

    // Category and label services are registered unconditionally, so an application cannot replace
    // them just by declaring a bean of the same type.
    @Bean
    public ICategoryService iCategoryService(){
        return new CategoryServiceImpl();
    }

    @Bean
    public IDatasetLabelService iDatasetLabelService(){
        return new DatasetLabelServiceImpl();
    }
    @Bean
    public ILabelService iLabelService(){
        return new LabelServiceImpl();
    }

    // Eight beans share the IBaseDataSetService type; the primary marker makes an unqualified
    // injection of that type resolve to this base implementation instead of failing with several
    // candidates.
    @Bean
    @Primary
    public IBaseDataSetService baseDataSetService(){
        return new BaseDatasetServiceImpl();
    }
    // The value sets the bean name, so a lookup of "custom" by name returns this implementation;
    // renaming a key changes which variant that name selects.
    @Bean(value = {"custom"})
    public IBaseDataSetService customDataSetServiceImpl(){
        return new CustomDataSetServiceImpl();
    }
    @Bean(value = {"original"})
    public IBaseDataSetService originalDataSetServiceImpl(){
        return new OriginalDataSetServiceImpl();
    }
    // The key "script" does not match the class name: a lookup of "script" returns the Groovy
    // implementation, while "js" further down returns the JavaScript one.
    @Bean(value = {"script"})
    public IBaseDataSetService groovyDataSetServiceImpl(){
        return new GroovyDataSetServiceImpl();
    }
    @Bean(value = {"json"})
    public IBaseDataSetService jsonDataSetServiceImpl(){
        return new JsonDataSetServiceImpl();
    }
    @Bean(value = {"storedProcedure"})
    public IBaseDataSetService storedProcedureDataSetServiceImpl(){
        return new StoredProcedureDataSetServiceImpl();
    }
    @Bean(value = {"js"})
    public IBaseDataSetService jsDataSetServiceImpl(){
        return new JsDataSetServiceImpl();
    }
    @Bean(value = {"http"})
    public IBaseDataSetService httpDataSetServiceImpl(){
        return new HttpDataSetServiceImpl();
    }

    // The datasource family follows the same layout: this primary base serves unqualified
    // injection, and the six named beans below serve lookups by key.
    @Bean
    @Primary
    public IBaseDatasourceService baseDatasourceService(){
        return new BaseDatasourceServiceImpl();
    }
    @Bean(value = {"clickhouse"})
    public IBaseDatasourceService clickhouseDatasourceService(){
        return new ClickhouseDatasourceServiceImpl();
    }
    @Bean(value = {"excel"})
    public IBaseDatasourceService excelDatasourceService(){
        return new ExcelDatasourceServiceImpl();
    }
    @Bean(value = {"mysql"})
    public IBaseDatasourceService mysqlDatasourceService(){
        return new MysqlDatasourceServiceImpl();
    }
    @Bean(value = {"oracle"})
    public IBaseDatasourceService oracleDatasourceService(){
        return new OracleDatasourceServiceImpl();
    }
    // The key is "postgresql" rather than the shorter prefix of the class name, so a by-name
    // lookup must use this exact string.
    @Bean(value = {"postgresql"})
    public IBaseDatasourceService pgDatasourceService(){
        return new PgDatasourceServiceImpl();
    }
    @Bean(value = {"sqlserver"})
    public IBaseDatasourceService sqlServerDatasourceService(){
        return new SqlServerDatasourceServiceImpl();
    }

    // As an auto-configuration, this backs off when the application already defines an
    // IApiPermissionService, so a custom permission check replaces this default rather than
    // sitting beside it.
    @Bean
    @ConditionalOnMissingBean(value = {IApiPermissionService.class})
    public IApiPermissionService apiPermissionService(){
        return new DefaultApiPermissionServiceImpl();
    }

    @Bean
    @ConditionalOnMissingBean(IDatasetPermissionService.class)
    public IDatasetPermissionService permissionService() {
        return new DefaultDatasetPermissionServiceImpl();
    }
    // The params default follows the same back-off rule, so an application-supplied IParamsService
    // takes its place.
    @Bean
    @ConditionalOnMissingBean(IParamsService.class)
    public IParamsService paramsService(){
        return new DefaultParamsServiceImpl();
    }
    // Both extend services are overridable defaults of the same kind; declaring either interface
    // as a bean in the application suppresses the matching default here.
    @Bean
    @ConditionalOnMissingBean(IDatasourceExtendService.class)
    public IDatasourceExtendService iDatasourceExtendService(){return new DefaultDatasourceExtendServiceImpl();}
    @Bean
    @ConditionalOnMissingBean(IDatasetExtendService.class)
    public IDatasetExtendService iDatasetExtendService(){return new DefaultDatasetExtendServiceImpl();}
}
