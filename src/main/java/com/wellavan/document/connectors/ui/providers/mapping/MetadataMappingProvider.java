/*
 * Offers the metadata fields of one document library as mapping structures for a mapping editor.
 * The constructor keeps the configuration bean, which supplies both the connection definition and
 * the library id. getValues opens a client, selects that library, and turns each metadata
 * definition into one structure labelled "section / name". The section and name are stored on each
 * structure as parameters.
 */
package com.wellavan.document.connectors.ui.providers.mapping;

import com.axemble.vdoc.sdk.components.ParameterizedMappingStructure;
import com.axemble.vdoc.sdk.exceptions.SDKException;
import com.axemble.vdoc.sdk.interfaces.IMappingProvider;
import com.axemble.vdoc.sdk.interfaces.IMappingStructure;
import com.wellavan.document.bean.metadata.IMetadata;
import com.wellavan.document.bean.metadata.MetadataMappingConfigurationBean;
import com.wellavan.document.bean.storage.WellavanDocumentItem;
import com.wellavan.document.client.LibraryClient;
import com.wellavan.document.client.request.mapping.UpdateItemMetadataParameter;
import com.wellavan.document.mappers.MetadataMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MetadataMappingProvider implements IMappingProvider<WellavanDocumentItem> {

    private MetadataMappingConfigurationBean configurationBean;

    public MetadataMappingProvider(Object metadataMappingConfigurationBean) {
        // The argument must be a MetadataMappingConfigurationBean, or the cast throws
        // ClassCastException; every later getValues call reads its connection and library id from
        // this bean.
        this.configurationBean = (MetadataMappingConfigurationBean) metadataMappingConfigurationBean;
    }

    @Override
    public Object getValue(WellavanDocumentItem wellavanDocumentItem, String s) {
        return null;
    }

    @Override
    public void setValue(WellavanDocumentItem wellavanDocumentItem, String s, Object o) {

    }

    @Override
    public List<IMappingStructure> getValues() {
        List<IMappingStructure> mappingStructures = new ArrayList<>();
        // The client is closed when the block exits, even if listing fails. Any IOException raised
        // inside the block or on close is rethrown as an SDKException, so getValues keeps the
        // interface's signature.
        try (LibraryClient libraryClient = configurationBean.getConnectionDefinition().getConnection()) {
            // set the library
            libraryClient.gedConnect(configurationBean.getLibraryId());
            // The returned metadata belong to the library selected by gedConnect just above, so
            // that call must come first.
            List<IMetadata> metadatas = libraryClient.getCurrentLibraryMetadatas();
            for (IMetadata metadata : metadatas) {
                // With section "Invoice" and name "Amount", the label is "Invoice / Amount" and
                // the name is the identifier. A type value of 3 maps to "Decimal"; a value missing
                // from TYPEVALUE_TO_DATATYPE gives a null data type.
                ParameterizedMappingStructure mappingStructure = new ParameterizedMappingStructure(metadata.getSection() + " / " + metadata.getName(),
                        metadata.getName(), metadata.getComment(), MetadataMapper.TYPEVALUE_TO_DATATYPE.get(metadata.getTypeValue()), false, false, 1, null, null);
                // The section is stored under the update-parameter name, while the name uses the
                // literal key "name".
                mappingStructure.addParameter(UpdateItemMetadataParameter.METADTA_SECTION.getParameterName(), metadata.getSection());
                mappingStructure.addParameter("name", metadata.getName());
                mappingStructures.add(mappingStructure);
            }
        } catch (IOException e) {
            throw new SDKException(e);
        }
        return mappingStructures;
    }
}
