package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import java.awt.Container;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Report frame for the PDV return: the west side collects the filter fields and the east side
 * holds one print button per report.
 */
public class IzvPDVPrijavaSrb extends IzvjestajFrame {
  private static final long serialVersionUID = 6247611319750472914L;
  private JTextField txtLokacija;

  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;

  private JTextField txtSifram;
  private JTextField txtSiframNatpis;

  private JTextField txtRegcentarNatpis;

  private JTextField txtPoslatiDo;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;

  private String lokacija = "";
  private int sifras = 0;
  private int sifram = 0;
  private int mesecid = 0;
  private int sklaid = 0;
  private Date datumOd = null;
  private Date datumDo = null;
  private Date poslatido = null;
  private String regcentarnatpis = "";

  public IzvPDVPrijavaSrb(final Application aApp) {
    super(aApp);
    setTitle("PDV Prijava");
    // pack() sizes the frame to its components, so it has to come after super(aApp), which is
    // where the fields are built and laid out.
    pack();
  }

  @Override
  protected void initComponents() {
    txtLokacija = SwingUtil.createSelectAllTextField(235, true);
    txtLokacija.setDocument(new StringDocument(100));

    txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifras.setDocument(new NumberDocument(3));

    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);

    // Pairs the code field with the read-only caption field next to it. The caption is never typed
    // into directly.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA",
                                                         "NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

    // Unlike txtSifras, this field gets its document before its ProveraUnosaListener.
    txtSifram = SwingUtil.createSelectAllTextField(35, true, 4);
    txtSifram.setDocument(new NumberDocument(6));
    txtSifram.addFocusListener(new ProveraUnosaListener(this));

    txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);

    txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA",
                                                         "NAZIV"));
    txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));

    txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

    txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

    txtPoslatiDo = SwingUtil.createSelectAllTextField(72, true);
    txtPoslatiDo.setDocument(new DateDocument());
    txtPoslatiDo.addFocusListener(new ProveraUnosaListener(this));

    // Unlike the other caption fields, this one is editable and gets its own input check.
    txtRegcentarNatpis = SwingUtil.createSelectAllTextField(200, true);
    txtRegcentarNatpis.addFocusListener(new ProveraUnosaListener(this));
    txtRegcentarNatpis.setDocument(new StringDocument(50));
  }

  @Override
  protected void layoutComponentsWest(final Container aContainer) {
    JPanel content;
    JPanel row;

    content = createGridPane(0, 1);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Lokacija:", 105));
    row.add(txtLokacija);
    // This reads txtLokacija after initComponents has created it and given it its document, so the
    // preset text goes into the StringDocument(100).
    txtLokacija.setText(Opcije.lprenos);
    row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 105));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Mesec:", 105));
    row.add(txtSifram);
    row.add(txtSiframNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 105));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("do :"));
    row.add(txtDatumDo);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum predaje:", 105));
    row.add(txtPoslatiDo);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Naziv reg. centara:", 105));
    row.add(txtRegcentarNatpis);
    content.add(row);

    aContainer.add(content);
  }

  @Override
  protected void layoutComponentsEast(final Container aContainer) {
    JPanel content;

    content = createGridPane(0, 1);
    // The three buttons share this frame and differ only in their title and report name.
    content.add(createButton(new IzvStampaPodatakaAction(this, "Poreska prijava PDV", "Pdv_prijava_srb")));
    content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled obračuna PDV", "POPDV")));
    content.add(createButton(new IzvStampaPodatakaAction(this, "Slanje POPDV", "POPDV_XML")));
    aContainer.add(content);
  }

  @Override
  protected void layoutComponentsNorth(final Container aContainer) {}

  @Override
  protected void layoutComponentsSouth(final Container aContainer) {}

}
