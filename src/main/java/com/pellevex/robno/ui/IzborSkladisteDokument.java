/*
 * Collects a warehouse code and a document number in two numeric fields and hands both back as
 * integers. The caller reads them through izabranoSkladiste and izabraniDokument. Each getter
 * trims the text and returns 0 when it is empty or not an integer, so 0 also means nothing was
 * entered.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborSkladisteDokument
  extends OsnovaDialog
{
  private static final long serialVersionUID = 298495479654150852L;

  private JTextField txtSifras;

  private JTextField txtDokument;

  private JLabel lblDokument;


  public IzborSkladisteDokument(Frame owner) throws HeadlessException
  {
    super(owner, true);
    this.setCaption("Izbor Skladišta i dokumenta");
    pack();
  }

  /**
   * Creates the panel content of the dialog.
   * @return panel content.
   */
  protected Container createDialogArea()
  {
    Container panel = super.createDialogArea();
    initComponents();
    layoutComponents(panel);
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);
    return panel;
  }

  private void initComponents()
  {
    txtSifras = SwingUtil.createTransparentSelectAllTextField(75, true, 4, Color.black);

    // The warehouse code field uses NumberDocument(6), while the document field below uses
    // NumberDocument(9).
    txtSifras.setDocument(new NumberDocument(6));

    txtDokument = SwingUtil.createTransparentSelectAllTextField(75, true, 4, Color.black);

    txtDokument.setDocument(new NumberDocument(9));
  }

  private void layoutComponents(Container aContainer)
  {
    JPanel radioContent = UnosFrame.createGridPane(1, 1);
    JPanel content = UnosFrame.createGridPane(0, 1);

    JPanel row = UnosFrame.createFlowPane();
    PelleVex.setPelleVexTraversal(content, true);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 90));
    row.add(txtSifras);

    content.add(row);

    row = UnosFrame.createFlowPane();
    lblDokument = SwingUtil.createJLabel("Dokument:", 90);
    row.add(lblDokument);
    row.add(txtDokument);

    content.add(row);
    aContainer.add(radioContent);
    aContainer.add(content);

  }

  /**
   * Nastavi is bound to the ok action id and Izlaz to the cancel id.
   */
  protected void createButtonsForBar(Container aContainer)
  {
    this.createButton("Nastavi", "button.ok",
                      ImageCache.getIcon("osnova/1_ok.gif"), aContainer);

    this.createButton("Izlaz", "button.cancel",
                      ImageCache.getIcon("osnova/hsi_ni01.gif"),
                      aContainer);
  }

  /**
   * Example: " 12 " gives 12 and "" gives 0, so a caller cannot tell an entered 0 from an empty
   * field.
   */
  public int izabranoSkladiste()
  {
    return NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
  }

  /**
   * Parses the same way as the warehouse getter: the text is trimmed, and 0 is returned when it is
   * empty or not an integer.
   */
  public int izabraniDokument()
  {
    return NumberUtil.strToIntDef(txtDokument.getText().trim(), 0);
  }
}
