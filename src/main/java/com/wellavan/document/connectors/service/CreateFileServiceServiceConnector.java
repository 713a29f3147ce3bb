/*
 * Uploads every attachment of a configured field into a library folder, sets mapped metadata on
 * each uploaded file, and publishes the results. execute resolves the parent folder, loads the
 * attachments, and unmarshals the mapping component into one MetadataPropertyMapper per expression
 * before the upload loop starts. Each attachment goes through a temp file, is uploaded through the
 * base class client, is recorded in createdItems, and then gets one metadata update per mapper.
 * After the loop the ids and external elements are written to both the service outputs and the
 * connector parameters.
 */
package com.wellavan.document.connectors.service;

import com.axemble.vdoc.component.mapping.xml.Expression;
import com.axemble.vdoc.component.mapping.xml.Mappingexpression;
import com.axemble.vdoc.component.mapping.xml.Parameter;
import com.axemble.vdoc.connector.classes.MappingObject;
import com.axemble.vdoc.connector.ui.providers.mapping.TableCreationMappingProvider;
import com.axemble.vdoc.core.helpers.MappingHelper;
import com.axemble.vdoc.sdk.exceptions.SDKException;
import com.axemble.vdoc.sdk.exceptions.WorkflowModuleException;
import com.axemble.vdoc.sdk.interfaces.IAttachment;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IProperty;
import com.axemble.vdoc.sdk.interfaces.IResource;
import com.axemble.vdoc.sdk.interfaces.IResourceDefinition;
import com.axemble.vdoc.sdk.structs.ExternalElement;
import com.axemble.vdp.utils.CollectionUtils;
import com.wellavan.document.bean.metadata.Metadata;
import com.wellavan.document.bean.metadata.MetadataPropertyMapper;
import com.wellavan.document.bean.storage.WellavanDocumentItem;
import com.wellavan.document.client.request.mapping.UpdateItemMetadataParameter;
import com.wellavan.document.connectors.ui.providers.mapping.MetadataMappingProvider;
import com.wellavan.document.exception.WellavanDocumentConnectorException;
import com.wellavan.document.mappers.MetadataMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CreateFileServiceServiceConnector extends AbstractWellavanDocumentServiceConnector {

    /** Serialization version */
    private static final long serialVersionUID = -2697486903559752334L;

    /** Output parameter */
    public static final String OUTPUT_FILE_ID = "fileId";
    /** Output parameter */
    public static final String OUTPUT_FILES_IDS = "filesIds";
    /** Output parameter */
    public static final String OUTPUT_FILE = "file";
    /** Output parameter */
    public static final String OUTPUT_FILES = "files";

    /** Created Items */
    private final List<WellavanDocumentItem> createdItems = new ArrayList<>();

    /**
     * @see com.wellavan.document.connectors.service.AbstractWellavanDocumentServiceConnector#execute(com.axemble.vdoc.sdk.interfaces.IContext)
     */
    @Override
    protected int execute(final IContext pContext) {
        // IOException and WorkflowModuleException are wrapped in
        // WellavanDocumentConnectorException.
        try {
            String parentId = extractFileParentId(pContext, getResource());
            // Only null is tested here; it arises when no parent option is chosen or when the
            // option is not one of the three handled in extractFileParentId.
            if (parentId == null) {
                throw new SDKException("wellavan-document.connector.createFile.services.errors.parentEmpty", new String[0]);
            }

            // get all attachments present in a field on the process instance
            final IProperty attachmentProperty = (IProperty) getServiceDefinition().getValue("fldAttachment");
            if (attachmentProperty == null) {
                throw new SDKException("wellavan-document.connector.createFile.services.errors.attachmentsEmpty", new String[0]);
            }

            final Collection<? extends IAttachment> attachments = this.getWorkflowModule().getAttachments(getResource(), attachmentProperty.getName());
            // An empty attachment field stops the run before anything is uploaded.
            if (CollectionUtils.isEmpty(attachments)) {
                throw new SDKException("wellavan-document.connector.createFile.services.errors.attachmentsEmpty", new String[0]);
            }

            final Mappingexpression mappingExpression = (Mappingexpression) MappingHelper
                .unmarshall((byte[]) getServiceDefinition().getValue("fldResourceDefinitionPropertiesMappingComponent"));
            
            final List<MetadataPropertyMapper> metadataPropertyMappers = new ArrayList<>();
            // A null result leaves the mapper list empty, so files are uploaded with no metadata
            // updates.
            if (mappingExpression != null) {
                Metadata metadata;
                for (final Expression expression : mappingExpression.getExpressions().getExpression()) {
                    metadata = new Metadata();
                    // Section and name are taken from the expression's parameters under the keys
                    // "section" and "name"; a missing key leaves that part null.
                    metadata.setSection(this.findExpressionParameter(expression.getParameters(), UpdateItemMetadataParameter.METADTA_SECTION.getParameterName()));
                    metadata.setName( this.findExpressionParameter(expression.getParameters(), UpdateItemMetadataParameter.METADATA_NAME.getParameterName()));
                    metadataPropertyMappers.add(new MetadataPropertyMapper(metadata, expression));
                }
            }

            final MetadataMapper metadataMapper = new MetadataMapper();
            // Attachments are processed one at a time, upload and then metadata, so a failure part
            // way leaves the earlier files already created in the library.
            for (final IAttachment attachment : attachments) {
                // The attachment content is copied to a temp file because the upload takes a File.
                // The copy is deleted once the upload has ended.
                File file = File.createTempFile("moovappsdocument", null);
                WellavanDocumentItem item;
                try {
                    // The attachment content is written into the temp file before the attachment
                    // name and the file are passed to the upload.
                    attachment.getContent(file);

                    // add file
                    item = getClient().uploadDocumentsForFolderIdi(parentId, attachment.getName(), file);
                } finally {
                    // This runs in finally, so the temp copy is removed even when reading the
                    // content or the upload throws.
                    file.delete();
                }
                if (item == null) {
                    // A null upload result ends the run; items uploaded for earlier attachments
                    // stay in createdItems, but no outputs are written.
                    throw new SDKException("No file created in wellavan document for : " + attachment.getName(), new String[0]);
                }
                this.createdItems.add(item);
                
                // update metadata of file
                for (final MetadataPropertyMapper metadataPropertyMapper : metadataPropertyMappers) {
                    // The mapping is built per file with the new item as the target, so each
                    // expression is evaluated from the source resource for that item.
                    final MappingObject<IResource, IResourceDefinition> targetMapping = new MappingObject(
                            TableCreationMappingProvider.class.getName(), getResource().getDefinition(), MetadataMappingProvider.class.getName(), item);
                    final Object value = targetMapping.getTargetValue(pContext, metadataPropertyMapper.getExpression(), getResource());
                    
                    // The raw value is turned into text according to the expression's right
                    // operand value type before the update call sends it.
                    final String formattedValue = metadataMapper.convertValueToString(value, metadataPropertyMapper.getExpression().getRightOperandValueType());
                    getClient().updateItemMetadata(item, metadataPropertyMapper.getMetadata(), formattedValue);
                }
            }

            // If only one item, this one is set as OUTPUT_FILE
            if (this.createdItems.size() == 1) {
                // With exactly one item, the singular outputs are set in addition to the lists;
                // with two attachments only filesIds and files are set, each holding two entries
                // in upload order.
                getServiceOutputs().addOutput(OUTPUT_FILE_ID, this.createdItems.get(0).getId());
                this.addParameter(OUTPUT_FILE_ID, this.createdItems.get(0).getId());
                getServiceOutputs().addOutput(OUTPUT_FILE, this.createdItems.get(0).toExternalElement());
                this.addParameter(OUTPUT_FILE, this.createdItems.get(0).toExternalElement());
            }

            // All items ids and file to OUTPUT
            final List<String> stringIds = new ArrayList<>();
            final List<ExternalElement> externalElements = new ArrayList<>();
            for (WellavanDocumentItem item : createdItems) {
                stringIds.add(item.getId());
                externalElements.add(item.toExternalElement());
            }
            // The list outputs are written on every successful run, in the same order as
            // createdItems.
            getServiceOutputs().addOutput(OUTPUT_FILES_IDS, stringIds);
            this.addParameter(OUTPUT_FILES_IDS, stringIds);
            getServiceOutputs().addOutput(OUTPUT_FILES, externalElements);
            this.addParameter(OUTPUT_FILES, externalElements);

            return 1;
        } catch (IOException | WorkflowModuleException e) {
            throw new WellavanDocumentConnectorException(e);
        }
    }
    
    /**
     * Retrieve parameter value 
     * @param pParameters
     * @param pParameterName
     * @return value
     */
    private String findExpressionParameter(final List<Parameter> pParameters, final String pParameterName) {
        // The first parameter whose key matches wins; keys are compared case-sensitively, and null
        // is returned when none matches.
        for (final Parameter parameter : pParameters) {
            if (pParameterName.equals(parameter.getKey())) {
                return parameter.getValue();
            }
        }
        return null;
    }

    /**
     * Extract parent id from input field
     * @param pContext
     * @param pResource
     * @return directory parent id
     */
    private String extractFileParentId(final IContext pContext, final IResource pResource) {
        String option = (String) getServiceDefinition().getValue("fldParentElementChoices");
        // No option chosen gives null, which execute rejects with the parentEmpty error.
        if (option == null) {
            return null;
        }

        String parentId = null;
        // Unlike element creation, there is no fromRootElement case here, so that option falls to
        // default and also yields null.
        switch (option) {
            case "fromLocation":
                parentId = getParentIdFromLocation();
                break;
            case "fromValue":
                parentId = getParentFromValue(pContext);
                break;
            case "fromField":
                parentId = getParentFromField(pResource);
                break;
            default:
                break;
        }
        return parentId;
    }
}
